/*
 * Family type of BaseLabelData; it adds no fields and only passes id on.
 */
package com.fendatra.tarot.water.homestar.data;

public class Family extends BaseLabelData {

    public Family(int id) {
        super(id);
    }
}
