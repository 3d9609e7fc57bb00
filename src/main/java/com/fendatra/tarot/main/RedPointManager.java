/*
 * Keeps each tab's red badge view, indexed by registration order, and stores under keys such as
 * "tab0" and "tab1" in shared preferences whether that badge is still unread. updateVisibility
 * reads the flag and shows or hides the badge; markRead stores false and hides it.
 */
package com.fendatra.tarot.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RedPointManager {
    private final List<View> pointViews = new ArrayList<>();

    public RedPointManager(Context ctx) {
        prefs = ctx.getSharedPreferences("red_point", Context.MODE_PRIVATE);
    }

    private SharedPreferences prefs;

    public void register(View v) {
        pointViews.add(v);
    }

    // Only the tab at offset 1 shows its red point until it is first read.
    public boolean updateVisibility(int tabOffset) {
        boolean visibility;
        if (tabOffset == 1) {
            // A stored value overrides the default, so after markRead(1) tab 1's badge stays
            // hidden on later launches too.
            visibility = prefs.getBoolean(key(tabOffset), true);
        } else {
            visibility = prefs.getBoolean(key(tabOffset), false);
        }
        if (visibility) {
            // The offset must be an index that has already been registered; otherwise List.get
            // throws IndexOutOfBoundsException.
            pointViews.get(tabOffset).setVisibility(View.VISIBLE);
        } else {
            pointViews.get(tabOffset).setVisibility(View.GONE);
        }
        return visibility;
    }

    public void markRead(int offset) {
        // apply writes in the background, while the view is hidden at once.
        prefs.edit().putBoolean(key(offset), false).apply();
        pointViews.get(offset).setVisibility(View.GONE);
    }

    private static String key(int tabOffset) {
        return "tab" + tabOffset;
    }
}
