/*
 * Career type of BaseLabelData; it adds no fields and only passes id on.
 */
package com.fendatra.tarot.water.homestar.data;

public class Career extends BaseLabelData {

    public Career(int id) {
        super(id);
    }
}
