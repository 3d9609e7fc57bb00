/*
 * Home list entry holding only a title string.
 */
package com.fendatra.tarot.main.home.items;

public class ItemTitle extends Item {
    public String title;
}
