/*
 * Fortune type of BaseLabelData; it adds no fields and only passes id on.
 */
package com.fendatra.tarot.water.homestar.data;

public class Fortune extends BaseLabelData {

    public Fortune(int id) {
        super(id);
    }
}
