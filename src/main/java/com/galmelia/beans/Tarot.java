/*
 * A Gson- and Serializable-mapped record of one tarot card: card name, keyword, astrological text,
 * image reference, detail text and a list of Topic entries. The JSON key for the image is
 * imageURL, while the accessors say ImageUrl and toString prints imageName. All three refer to the
 * same field.
 */
package com.galmelia.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 单个塔罗信息
 */

public class Tarot implements Serializable {
    @SerializedName("cardName")
    private String cardName;
    @SerializedName("keyWord")
    private String keyWord;
    @SerializedName("astrological")
    private String astrological;
    /**
     * The JSON key is "imageURL", but toString calls it imageName.
     */
    @SerializedName("imageURL")
    private String imageURL;
    @SerializedName("detail")
    private String detail;
    @SerializedName("topic")
    private List<Topic> topic;

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardName() {
        return cardName;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setAstrological(String astrological) {
        this.astrological = astrological;
    }

    public String getAstrological() {
        return astrological;
    }

    /**
     * Writes the field that Gson maps to the JSON key imageURL.
     */
    public void setImageUrl(String imageUrl) {
        this.imageURL = imageUrl;
    }

    public String getImageUrl() {
        return imageURL;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    public void setTopic(List<Topic> topic) {
        this.topic = topic;
    }

    public List<Topic> getTopic() {
        return topic;
    }

    public class Topic implements Serializable {

        private String title;
        private String name;
        private String content;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes. Topic has no toString, so list elements
        // print in the default Object form of class name and hash.
        return "Tarot{" +
                "cardName='" + cardName + '\'' +
                ", keyWord='" + keyWord + '\'' +
                ", astrological='" + astrological + '\'' +
                ", imageName='" + imageURL + '\'' +
                ", detail='" + detail + '\'' +
                ", topic=" + topic +
                '}';
    }
}
