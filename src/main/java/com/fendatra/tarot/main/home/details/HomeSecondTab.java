/*
 * A fixed set of detail-screen tabs, each identified by its desc text. The class is Serializable
 * so a tab can travel as an Intent extra. Equality rests on desc rather than identity, so a
 * deserialized copy still equals the matching constant.
 */
package com.fendatra.tarot.main.home.details;

import java.io.Serializable;

public class HomeSecondTab implements Serializable {
    public static final HomeSecondTab fortune = new HomeSecondTab("Fortune");
    public static final HomeSecondTab love = new HomeSecondTab("Love");
    public static final HomeSecondTab career = new HomeSecondTab("Career");
    public static final HomeSecondTab health = new HomeSecondTab("Health");
    public static final HomeSecondTab family = new HomeSecondTab("Family");
    public static final HomeSecondTab marriage = new HomeSecondTab("Marriage");

    public final String desc;

    /**
     * Maps a pager position to a tab: 0 is fortune, up through 5 for marriage. Any other position
     * yields a fresh tab whose desc is Unknown, which equals none of the constants.
     */
    public static HomeSecondTab getByUiOffset(int offset) {
        switch (offset) {
            case 0:
                return fortune;
            case 1:
                return love;
            case 2:
                return career;
            case 3:
                return health;
            case 4:
                return family;
            case 5:
                return marriage;
            default:
                return new HomeSecondTab("Unknown");
        }
    }

    private HomeSecondTab(String desc) {
        this.desc = desc;
    }

    @Override
    public int hashCode() {
        return desc == null ? 0 : desc.hashCode();
    }

    /**
     * Two tabs are equal when both desc values are null or are equal strings. hashCode uses the
     * same desc, so equal tabs hash alike in hashed collections.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof HomeSecondTab) {
            HomeSecondTab other = (HomeSecondTab) obj;
            return other.desc == null ? desc == null : other.desc.equals(desc);
        }
        return false;
    }
}
