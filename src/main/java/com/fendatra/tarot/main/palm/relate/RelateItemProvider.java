/*
 * Builds lists of related cards from shared templates. There is one fortune item per PalmContent
 * type, created once in the static block, plus a default non-fortune item of type 1. Every builder
 * returns fresh copies, so callers can change or pass on their lists without touching the
 * templates.
 */
package com.fendatra.tarot.main.palm.relate;

import com.evnozo.palm.PalmContent;

import java.util.ArrayList;
import java.util.List;

public class RelateItemProvider {

    /**
     * A non-fortune item of type 1 is the case RelateAdapter draws as the "Today's Fortune" card.
     */
    private static final RelateItem defaultItem = RelateItem.topicItem(1);

    private static final List<RelateItem> items;

    static {
        items = new ArrayList<>();
        for (int type: PalmContent.types) {
            items.add(RelateItem.fortuneItem(type));
        }

    }

    /**
     * The loop index i, not the item's type, is compared with the argument, so the template at
     * position type is left out. For example, buildListExcluding(2) returns the default item
     * followed by templates 0, 1, 3 and onward.
     */
    public static List<RelateItem> buildListExcluding(int type){
        List<RelateItem> relateItems = new ArrayList<>();
        relateItems.add(defaultItem.copy());
        for (int i = 0; i < items.size(); i++) {
            if (i != type) {
                relateItems.add(items.get(i).copy());
            }
        }
        return relateItems;
    }

    public static List<RelateItem> buildAll() {
        List<RelateItem> relateItems = new ArrayList<>();
        relateItems.add(defaultItem.copy());
        for (int i = 0; i < items.size(); i++) {
            relateItems.add(items.get(i).copy());
        }
        return relateItems;
    }

    /**
     * Gives the same templates as buildAll, but without the default card at the front.
     */
    public static List<RelateItem> buildFromItems() {
        List<RelateItem> relateItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            relateItems.add(items.get(i).copy());
        }
        return relateItems;
    }

    public static List<RelateItem> buildWithDefault(int index) {
        List<RelateItem> relateItems = new ArrayList<>();
        relateItems.add(defaultItem.copy());
        for (int i = 0; i < items.size(); i++) {
            relateItems.add(items.get(i).copy());
        }
        return relateItems;
    }
}
