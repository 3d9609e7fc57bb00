package com.galmelia.base;

/**
 * Adapter items must supply an int id.
 */
public abstract class ListItem {
    /**
     * @return id of the item
     */
    public abstract int getId();
}
