/*
 * Gson-mapped scores for six life areas, plus two strings giving the date they apply to. The
 * constructor sets only the six scores and leaves both date strings null until Gson or the caller
 * fills them. toString wraps every value in single quotes, numbers included.
 */
package daily.professional.bean;

import com.google.gson.annotations.SerializedName;

public class RateInfo {
    @SerializedName("health")
    public int health;
    @SerializedName("wealth")
    public int wealth;
    @SerializedName("family")
    public int family;
    @SerializedName("loveMatters")
    public int loveMatters;
    @SerializedName("occupation")
    public int occupation;
    @SerializedName("marriedLife")
    public int marriedLife;

    @SerializedName("dateString")
    public String dateString;

    @SerializedName("dateStringHuman")
    public String dateStringHuman;

    /**
     * All six parameters are ints, so swapping two arguments still compiles; pass them in the
     * order health, wealth, family, loveMatters, occupation, marriedLife.
     */
    public RateInfo(int health, int wealth, int family, int loveMatters, int occupation, int marriedLife) {
        this.health = health;
        this.wealth = wealth;
        this.family = family;
        this.loveMatters = loveMatters;
        this.occupation = occupation;
        this.marriedLife = marriedLife;
    }

    @Override
    public String toString() {
        return "RateInfo{" +
                "health='" + health + '\'' +
                ", wealth='" + wealth + '\'' +
                ", family='" + family + '\'' +
                ", loveMatters='" + loveMatters + '\'' +
                ", occupation='" + occupation + '\'' +
                ", marriedLife='" + marriedLife + '\'' +
                ", dateString='" + dateString + '\'' +
                ", dateStringHuman='" + dateStringHuman + '\'' +
                '}';
    }

}
