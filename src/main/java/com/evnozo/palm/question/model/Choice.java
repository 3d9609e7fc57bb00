package com.evnozo.palm.question.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 提问的一个选项: its text, its picture (an asset path) and the reading it gives
 */
public class Choice implements Serializable {

	@SerializedName("text")
	private String text;

	@SerializedName("image")
	private String image;

	@SerializedName("result")
	private String result;

	public String getText() {
		return text;
	}

	public String getImage() {
		return image;
	}

	public String getResult() {
		return result;
	}
}
