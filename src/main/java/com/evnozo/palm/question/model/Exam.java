/*
 * Gson model of one complete exam. It holds two titles read from the JSON keys title_0 and title_1
 * and an array of choices, all read-only.
 */
package com.evnozo.palm.question.model;

import com.google.gson.annotations.SerializedName;

/**
 * 单份完整问卷
 */
public class Exam {

	@SerializedName("title_0")
	private String firstTitle;

	@SerializedName("title_1")
	private String secondTitle;

	@SerializedName("choices")
	private Choice[] choices;

	public String getFirstTitle() {
		return firstTitle;
	}
	public String getSecondTitle() {
		return secondTitle;
	}

	public Choice[] getChoices() {
		return choices;
	}

}
