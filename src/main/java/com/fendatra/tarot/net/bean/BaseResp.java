/*
 * Generic Gson envelope with a status block and a data payload whose type each subclass fixes
 * through T.
 */
package com.fendatra.tarot.net.bean;

import com.google.gson.annotations.SerializedName;
import com.fendatra.tarot.net.bean.model.Status;

public abstract class BaseResp<T> {

    @SerializedName("status")
    public Status status;

    @SerializedName("data")
    public T data;

    public T getData() {
        return data;
    }
}
