/*
 * Holds three int ids for a magic eight ball skin: the ball, the background and the background
 * behind the prompt text. Its Gson names equal the field names. The fields are public and also
 * have getters and setters, so both ways reach the same values.
 */
package com.galmelia.beans;

import com.google.gson.annotations.SerializedName;

public class MagicEightBallSkin {
    /**
     * 球皮肤ID
     */
    @SerializedName("ballSkin")
    public int ballSkin;
    /**
     * 背景
     */
    @SerializedName("bgSkin")
    public int bgSkin;

    /**
     * 提示文字的背景
     */
    @SerializedName("textBgSkin")
    public int textBgSkin;

    /**
     * This is the only constructor, and it sets all three ids at once.
     */
    public MagicEightBallSkin(int ballSkin, int bgSkin, int textBgSkin) {
        this.ballSkin = ballSkin;
        this.bgSkin = bgSkin;
        this.textBgSkin = textBgSkin;
    }

    public int getBallSkin() {
        return ballSkin;
    }

    public void setBallSkin(int ballSkin) {
        this.ballSkin = ballSkin;
    }

    public int getBgSkin() {
        return bgSkin;
    }

    public void setBgSkin(int bgSkin) {
        this.bgSkin = bgSkin;
    }

    public int getTextBgSkin() {
        return textBgSkin;
    }

    public void setTextBgSkin(int textBgSkin) {
        this.textBgSkin = textBgSkin;
    }

    @Override
    public String toString() {
        // The output is labelled BallSkin, not with the class name.
        return "BallSkin{" + "ballSkin=" + ballSkin + ", bgSkin=" + bgSkin
                + ", textBgSkin=" + textBgSkin + '}';
    }
}
