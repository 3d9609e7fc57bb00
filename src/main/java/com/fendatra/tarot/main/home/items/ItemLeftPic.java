/*
 * Home list entry with a drawable resource, a title, content text, an integer pic type and a pic
 * description.
 */
package com.fendatra.tarot.main.home.items;

import android.support.annotation.DrawableRes;

public class ItemLeftPic extends Item {
    public @DrawableRes int pic;
    public String title;
    public String content;
    public int picType;
    public String picDesc;
}
