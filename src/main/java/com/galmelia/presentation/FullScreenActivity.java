/*
 * Shows a full-screen fragment chosen by the last path segment of the intent's data URI. onCreate
 * sets the layout and then calls restoreFragment. createFragment maps "image_detail" to an
 * ImageDetailFragment for the "image_url" query parameter and "magic_ball_game" to a
 * MagicFragment.
 */
package com.galmelia.presentation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.base.BaseActivity;

public class FullScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_with_no_scroller_view);
        restoreFragment(savedInstanceState, getIntent());
    }

    @Override
    protected Fragment createFragment(Intent intent) {
        Uri intentData = getIntentData(intent);
        // Without a data URI, or one with no path segment, no fragment is created.
        if (intentData == null || intentData.getLastPathSegment() == null) {
            return null;
        }

        final String lastPathSegment = intentData.getLastPathSegment();
        // Any other segment falls through to the final return, so no fragment is created for it.
        switch (lastPathSegment) {
            case "image_detail":
                // If the URI has no "image_url" parameter, getQueryParameter returns null and that
                // null is passed to newInstance.
                return ImageDetailFragment.newInstance(intentData.getQueryParameter("image_url"));

            case "magic_ball_game":
                return MagicFragment.newInstance();
        }
        return null;
    }

}
