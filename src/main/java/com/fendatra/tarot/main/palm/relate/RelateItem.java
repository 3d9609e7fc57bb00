/*
 * Describes one related card by two values: a flag marking fortune or topic, and an integer type
 * code. The constructor is private, so instances come only from the two factories or from copy,
 * and nothing outside can change the fields.
 */
package com.fendatra.tarot.main.palm.relate;

import java.io.Serializable;

public class RelateItem implements Serializable,Cloneable {

    private boolean fortune;
    private int type;

    private RelateItem() {
    }

    public static RelateItem fortuneItem(int type) {
        RelateItem item = new RelateItem();
        item.fortune = true;
        item.type = type;
        return item;
    }

    public static RelateItem topicItem(int type) {
        RelateItem item = new RelateItem();
        item.fortune = false;
        item.type = type;
        return item;
    }

    public int getType() {
        return type;
    }

    public boolean isFortune() {
        return fortune;
    }

    /**
     * Copies both fields into a new instance by hand rather than through clone, giving the caller
     * an independent object.
     */
    public RelateItem copy(){
        RelateItem item = new RelateItem();
        item.fortune = this.fortune;
        item.type = this.type;
        return item;
    }

}
