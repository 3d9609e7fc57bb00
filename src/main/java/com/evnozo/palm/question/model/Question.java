/*
 * Gson model of one question with its text and choices. lineType is not read from the JSON; it is
 * set after parsing. text has a setter so that a number prefix can be added.
 */
package com.evnozo.palm.question.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 单份问卷中的一个提问
 */
public class Question implements Serializable {

	@SerializedName("text")
	private String text;

	@SerializedName("choices")
	private Choice[] choices;

	private int lineType;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Choice[] getChoices() {
		return choices;
	}

	public int getLineType() {
		return lineType;
	}

	public void setLineType(int lineType) {
		this.lineType = lineType;
	}
}
