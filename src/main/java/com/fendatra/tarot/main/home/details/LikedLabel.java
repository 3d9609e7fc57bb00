/*
 * A fixed set of labels identified by their desc text. Equality and hashing both rest on that
 * string, so any two labels with the same text compare equal.
 */
package com.fendatra.tarot.main.home.details;

import android.os.Build;

import java.util.Objects;

public class LikedLabel {
    public static final LikedLabel useful = new LikedLabel("Useful");
    public static final LikedLabel helpful = new LikedLabel("Helpful");
    public static final LikedLabel interesting = new LikedLabel("Interesting");
    public static final LikedLabel attractive = new LikedLabel("Attractive");

    public final String desc;

    private LikedLabel(String desc) {
        this.desc = desc;
    }

    /**
     * A null desc hashes to 0. java.util.Objects is only available from API 19, hence the version
     * check; for a non-null string, Objects.hashCode returns desc.hashCode, so both branches give
     * the same value.
     */
    @Override
    public int hashCode() {
        if (desc == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.hashCode(desc);
        }
        return desc.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof LikedLabel) {
            LikedLabel other = (LikedLabel) obj;
            return other.desc == null ? desc == null : other.desc.equals(desc);
        }
        return false;
    }
}
