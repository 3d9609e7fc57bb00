/*
 * Home list entry wrapping one HomeStarBean for display.
 */
package com.fendatra.tarot.main.home.items;

import com.fendatra.tarot.water.homestar.HomeStarBean;

public class ItemLuoPan extends Item {
    public HomeStarBean starBean;
}
