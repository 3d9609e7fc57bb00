package com.fendatra.tarot.util;

import android.content.Context;

import daily.professional.bean.Characters;
import daily.professional.util.AssetReader;
import daily.professional.util.JsonUtils;

import java.util.Locale;

public class CharacteristicsLoader {
    public static Characters loadCharacteristics(Context context, String signName) {
        // The sign name becomes the asset file name under characteristics_new; Locale.US keeps
        // the formatting independent of the device locale.
        String json = AssetReader.readAsset(context, String.format(Locale.US, "characteristics_new/%s.json", signName));
        return JsonUtils.fromJson(json, Characters.class);
    }
}
