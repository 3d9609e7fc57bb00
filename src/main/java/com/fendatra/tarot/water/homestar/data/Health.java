/*
 * Health type of BaseLabelData; it adds no fields and only passes id on.
 */
package com.fendatra.tarot.water.homestar.data;

public class Health extends BaseLabelData {

    public Health(int id) {
        super(id);
    }
}
