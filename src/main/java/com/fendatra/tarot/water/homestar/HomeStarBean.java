/*
 * Gson record of one generated day of star values and texts for six areas, plus its creation time,
 * which HomeStarLogic stores and checks by day. The career field uses the JSON key carrer, so
 * stored JSON depends on that spelling.
 */
package com.fendatra.tarot.water.homestar;

import com.google.gson.annotations.SerializedName;
import com.fendatra.tarot.water.homestar.data.Career;
import com.fendatra.tarot.water.homestar.data.Family;
import com.fendatra.tarot.water.homestar.data.Fortune;
import com.fendatra.tarot.water.homestar.data.Health;
import com.fendatra.tarot.water.homestar.data.Love;
import com.fendatra.tarot.water.homestar.data.Marriage;

public class HomeStarBean {

    @SerializedName("carrer")
    public Career career; // 事业

    @SerializedName("love")
    public Love love; // 恋爱

    @SerializedName("fortune")
    public Fortune fortune; // 财运

    @SerializedName("health")
    public Health health; // 健康

    @SerializedName("marriage")
    public Marriage marriage; // 婚姻

    @SerializedName("family")
    public Family family; // 家庭

    @SerializedName("createdAt")
    public long createdAt; // 具体创建时间
}
