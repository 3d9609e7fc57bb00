/*
 * Record that UserCommentLogic stores as Gson JSON, one per horoscope index and tab.
 */
package com.fendatra.tarot.water.comment;

import com.google.gson.annotations.SerializedName;
import com.fendatra.tarot.main.home.details.LikedLabel;

public class UserComment {

    @SerializedName("waterRate") // 得到的comment占大盘数量的百分比(0~1)
    public float rate;

    @SerializedName("likedLabel")
    public LikedLabel likedLabel; // 点击的标签

    @SerializedName("createdAt")
    public long createdAt; // 用来确定是否是当日
}
