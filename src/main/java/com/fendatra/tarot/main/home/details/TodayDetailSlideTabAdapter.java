/*
 * Feeds a ViewPager with one TodayDetailFragment for each tab, in the fixed order of the static
 * mTabs list, and uses each tab's desc as the page title. The position in that list decides the
 * page, the fragment's tab and the title together.
 */
package com.fendatra.tarot.main.home.details;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: TodayDetailSlideTabAdapter
 * <p>
 * Description: 详情页适配器
 */


public class TodayDetailSlideTabAdapter extends FragmentPagerAdapter {

    /**
     * Fortune is page 0 and marriage page 5; getCount, getItem and getPageTitle all index this
     * list.
     */
    public static final List<HomeSecondTab> mTabs = new ArrayList<>();
    static {
        mTabs.add(HomeSecondTab.fortune);
        mTabs.add(HomeSecondTab.love);
        mTabs.add(HomeSecondTab.career);
        mTabs.add(HomeSecondTab.health);
        mTabs.add(HomeSecondTab.family);
        mTabs.add(HomeSecondTab.marriage);
    }

    public TodayDetailSlideTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment; FragmentPagerAdapter calls this only when it holds no fragment
        // for that position.
        return TodayDetailFragment.newInstance(mTabs.get(position));
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).desc;
    }

}
