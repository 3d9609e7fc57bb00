/*
 * A twelve-item zodiac picker grid. setChoiceData copies the beans, fills each item view with its
 * icon, name and date, and makes the grid each item's click listener. A click maps the view id
 * back to a position and hands it to resetIcon, which records the checked index and swaps icons;
 * setChecked does the same from code. Icons only change once the copied list holds every item.
 */
package com.galmelia.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.beans.UserGuideChoiceItemBean;

import daily.professional.bean.HoroscopeAttrModel;

import java.util.ArrayList;
import java.util.List;

public class ChoiceHoroGridLayout extends HoroGridLayout {
    /**
     * View ids are in row-major order, three per row, so position = row * 3 + column; for example,
     * horoItem12 is position 5.
     */
    protected final int[] ITEM_IDS = {
            R.id.horoItem00, R.id.horoItem01, R.id.horoItem02,
            R.id.horoItem10, R.id.horoItem11, R.id.horoItem12,
            R.id.horoItem20, R.id.horoItem21, R.id.horoItem22,
            R.id.horoItem30, R.id.horoItem31, R.id.horoItem32
    };
    // 拷贝
    protected List<UserGuideChoiceItemBean> mData;
    // 选中的索引
    protected int mCheckIdx;

    public ChoiceHoroGridLayout(@NonNull Context context) {
        super(context);
    }

    public ChoiceHoroGridLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChoiceHoroGridLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();

        mData = new ArrayList<>();
    }

    public void setChoiceData(List<UserGuideChoiceItemBean> data) {
        // Null or wrong-sized input is ignored silently, which leaves the previous data and item
        // views untouched.
        if (data == null || data.size() != HoroscopeAttrModel.ZODIAC_COUNT) {
            return;
        }

        // The beans are copied into this grid's own list, so adding or removing entries in the
        // caller's list afterwards does not affect the icons.
        mData.clear();
        mData.addAll(data);
        for (int i = 0; i < HoroscopeAttrModel.ZODIAC_COUNT; i++) {
            HoroItemView itemView = findViewById(ITEM_IDS[i]);
            itemView.setIcon(data.get(i).getResIcon());
            itemView.setName(data.get(i).getName());
            itemView.setDate(data.get(i).getDate());

            itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int idx = getIndexById(v.getId());
        resetIcon(idx);
    }

    @Override
    protected int getIndexById(int id) {
        for (int i = 0; i < HoroscopeAttrModel.ZODIAC_COUNT; i++) {
            if (ITEM_IDS[i] == id) {
                return i;
            }
        }

        // Ids missing from the table fall back to position 0, so such a view would check the first
        // item.
        return 0;
    }

    /**
     * 重置下每个item的图标
     * @param checkIdx 被选中的索引
     */
    protected void resetIcon(int checkIdx) {
       this.mCheckIdx = checkIdx;

        if (mData == null || mData.size() < HoroscopeAttrModel.ZODIAC_COUNT) {
            return;
        }
        // Every item is rewritten: for example, checkIdx 3 gives item 3 its checked icon and all
        // the others their plain icon, which clears any earlier highlight.
        for (int i = 0; i < HoroscopeAttrModel.ZODIAC_COUNT; i++) {
            HoroItemView itemView = findViewById(ITEM_IDS[i]);
            if (i == checkIdx) {
                itemView.setIcon(mData.get(i).getResCheckedIcon());
            } else {
                itemView.setIcon(mData.get(i).getResIcon());
            }
        }
    }

    /**
     * Clears the highlight on every item but leaves mCheckIdx unchanged, so getCheckedIndex still
     * returns the last selection.
     */
    public void resetIcon() {
        if (mData == null || mData.size() < HoroscopeAttrModel.ZODIAC_COUNT) {
            return;
        }
        for (int i = 0; i < HoroscopeAttrModel.ZODIAC_COUNT; i++) {
            HoroItemView itemView = findViewById(ITEM_IDS[i]);
            itemView.setIcon(mData.get(i).getResIcon());
        }
    }

    /**
     *
     * @param index 0-11之间的整数，其他的抛异常
     */
    public void setChecked(int index) {
        // The bounds come from the first and last sign constants, and out-of-range values throw
        // instead of being clamped.
        if (index < HoroscopeAttrModel.ARIES || index > HoroscopeAttrModel.PISCES) {
            throw new RuntimeException("index must in [0, 11]");
        }

        resetIcon(index);
    }

    /**
     * 获取当前选中的索引
     */
    public int getCheckedIndex() {
        // Starts at 0 and then holds the last index passed to resetIcon, whether or not the icons
        // were actually updated.
        return mCheckIdx;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_choice_horo_grid;
    }
}
