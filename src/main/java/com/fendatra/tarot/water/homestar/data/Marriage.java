/*
 * Marriage type of BaseLabelData; it adds no fields and only passes id on.
 */
package com.fendatra.tarot.water.homestar.data;

public class Marriage extends BaseLabelData {

    public Marriage(int id) {
        super(id);
    }
}
