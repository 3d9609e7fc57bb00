/*
 * A grid where selection only adds: tapping or checking an item switches that item to its checked
 * icon, and every other item keeps whatever icon it already shows. Earlier picks therefore stay
 * highlighted.
 */
package com.galmelia.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import daily.professional.bean.HoroscopeAttrModel;

/**
 * 选中的图标保持选中状态，不重置其他item的图标
 */
public class ChoiceHoldGridLayout extends ChoiceHoroGridLayout {

    public ChoiceHoldGridLayout(@NonNull Context context) {
        super(context);
    }

    public ChoiceHoldGridLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChoiceHoldGridLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void resetIcon(int checkIdx) {
        // The index is stored before the data check, so getCheckedIndex reports it even when no
        // data has been set.
        this.mCheckIdx = checkIdx;

        if (mData == null || mData.size() < HoroscopeAttrModel.ZODIAC_COUNT) {
            return;
        }
        HoroItemView checkView = findViewById(ITEM_IDS[checkIdx]);
        checkView.setIcon(mData.get(checkIdx).getResCheckedIcon());
    }
}
