/*
 * Supplies one page per HomeTab in UI offset order, SLIDE_TAB_COUNT pages in all. The today page
 * gets HomeTodayFragment and every other tab gets HomeOtherFragment. Titles are computed once, at
 * construction, so the monthly and yearly titles reflect the month and year at that moment.
 */
package com.fendatra.tarot.main.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeSlideTabAdapter extends FragmentPagerAdapter {
    private final static String TAG = "HomeSlideTabAdapter";
    private final List<HomeTab> mTabs;
    private final List<String> mTitleList;

    public HomeSlideTabAdapter(FragmentManager fm) {
        super(fm);
        // Both lists are built in the same offset order, so index i in each refers to the same
        // tab.
        mTabs = genHomeTabs();
        mTitleList = genHomeTabTitles();
    }

    private static List<HomeTab> genHomeTabs() {
        List<HomeTab> tabs = new ArrayList<>();
        for (int i = 0; i < HomeTab.SLIDE_TAB_COUNT; i++) {
            tabs.add(HomeTab.getByUiOffset(i));
        }
        return tabs;
    }

    private static List<String> genHomeTabTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < HomeTab.SLIDE_TAB_COUNT; i++) {
            titles.add(HomeTab.getTitleForUI(HomeTab.getByUiOffset(i)));
        }
        return titles;
    }

    @Override
    public Fragment getItem(int position) {
        HomeTab tab = mTabs.get(position);
        // Identity comparison works here because getByUiOffset returns the static instances for
        // offsets 0 to 5.
        if (tab == HomeTab.today) {
            return HomeTodayFragment.newInstance();
        } else {
            return HomeOtherFragment.newInstance(tab);
        }
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position);
    }
}
