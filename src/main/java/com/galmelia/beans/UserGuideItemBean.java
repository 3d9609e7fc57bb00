/*
 * A list item holding an index, a name, a date string and an icon resource, all set only through a
 * constructor. Its ListItem id is the index.
 */
package com.galmelia.beans;

import com.galmelia.base.ListItem;

public class UserGuideItemBean extends ListItem {
    private int idx;
    private String name;
    private String date;
    private int resIcon;

    /**
     * Leaves idx at 0 and name and date null, so getId returns 0.
     */
    public UserGuideItemBean() {

    }

    public UserGuideItemBean(int idx, String name, String date, int resIcon) {
        this.idx = idx;
        this.name = name;
        this.date = date;
        this.resIcon = resIcon;
    }

    public int getIdx() {
        return idx;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public int getResIcon() {
        return resIcon;
    }

    /**
     * Two items with the same idx report the same id.
     */
    @Override
    public int getId() {
        return idx;
    }
}
