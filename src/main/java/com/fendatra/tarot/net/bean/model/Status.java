/*
 * Status block of each response; isSuccess treats code 0 as success and every other code as
 * failure.
 */
package com.fendatra.tarot.net.bean.model;

import com.google.gson.annotations.SerializedName;

public class Status {

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    public Status() {
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
