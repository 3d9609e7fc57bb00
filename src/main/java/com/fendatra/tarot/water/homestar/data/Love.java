/*
 * Love type of BaseLabelData; it adds no fields and only passes id on.
 */
package com.fendatra.tarot.water.homestar.data;

public class Love extends BaseLabelData {

    public Love(int id) {
        super(id);
    }
}
