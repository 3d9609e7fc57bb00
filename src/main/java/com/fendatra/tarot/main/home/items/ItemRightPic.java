/*
 * Home list entry carrying a title, content text and a drawable resource.
 */
package com.fendatra.tarot.main.home.items;

import android.support.annotation.DrawableRes;

public class ItemRightPic extends Item {
    public String title;
    public String content;
    public @DrawableRes int pic;
}
