/*
 * Home list entry that adds one ads position string to the base fields.
 */
package com.fendatra.tarot.main.home.items;

public class ItemAds extends Item {
    public String adsPosition;
}
