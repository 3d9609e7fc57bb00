/*
 * Closing home list entry whose tip text defaults to "The End".
 */
package com.fendatra.tarot.main.home.items;

public class ItemEndTip extends Item {
    public String tipText = "The End";
}
