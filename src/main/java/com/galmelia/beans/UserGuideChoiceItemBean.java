/*
 * A user-guide list item that adds a checked-state icon resource to the base item's index, name,
 * date and icon.
 */
package com.galmelia.beans;

public class UserGuideChoiceItemBean extends UserGuideItemBean {
    private int resCheckedIcon; // resIcon 在UserGuideItemBean里面
    /**
     * Leaves resCheckedIcon at 0 and the inherited fields at their defaults.
     */
    public UserGuideChoiceItemBean() {

    }
    public UserGuideChoiceItemBean(int idx, String name, String date, int resIcon, int resCheckedIcon) {
        super(idx, name, date, resIcon);
        this.resCheckedIcon = resCheckedIcon;
    }

    public int getResCheckedIcon() {
        return resCheckedIcon;
    }
}
