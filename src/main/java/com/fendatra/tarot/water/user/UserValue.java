package com.fendatra.tarot.water.user;

import com.google.gson.annotations.SerializedName;

/**
 * A "people feel useful" count and the time it was last brought up to date.
 */
public class UserValue {

    @SerializedName("value")
    public long value;

    @SerializedName("updatedAt")
    public long updatedAt;
}
