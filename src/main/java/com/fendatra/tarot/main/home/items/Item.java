/*
 * Base home list entry holding a click flag, true by default, and a tag.
 */
package com.fendatra.tarot.main.home.items;

public abstract class Item {
    public boolean clickable = true;
    public String tag;
}
