/*
 * Vertical view that shows one question or exam with a column of ChoiceViews built from its
 * choices, keeping at most one chosen. setup(Question) shows the question text and builds type 1
 * choices. setup(Exam) hides the text and builds type 2 choices. A tap toggles the tapped choice,
 * clears the others, and reports the tapped index to the listener. getChoice reads back the chosen
 * index, or -1.
 */
package com.evnozo.palm.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnozo.palm.R;
import com.evnozo.palm.question.model.Choice;
import com.evnozo.palm.question.model.Exam;
import com.evnozo.palm.question.model.Question;

import java.util.ArrayList;
import java.util.List;

public class PalmQuestionView extends LinearLayout {

	public interface OnChooseListener {
		/**
		 * Receives the tapped index even when the tap has just unselected it, so call getChoice to
		 * learn whether anything is chosen.
		 */
		void onChoose(int c);
	}

	private TextView questionText;
	private LinearLayout choicePanel;

	private List<ChoiceView> choiceViews;

	private OnChooseListener listener;

	public PalmQuestionView(Context context) {
		super(context);
		initViews();
	}

	public PalmQuestionView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public PalmQuestionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		setOrientation(VERTICAL);
		inflate(getContext(), R.layout.palm_question_view, this);
		questionText = findViewById(R.id.tv_question);
		choicePanel = findViewById(R.id.choice_panel);
	}

	public void setup(Question question) {
		questionText.setVisibility(VISIBLE);
		questionText.setText(question.getText());

		// Type 1 makes each ChoiceView draw the choice image together with the common palm
		// drawable.
		addChoices(question.getChoices(), 1);
	}

	public void setup(Exam exam) {
		questionText.setText("");
		questionText.setVisibility(GONE);
		addChoices(exam.getChoices(), 2);
	}

	public void setOnChooseListener(OnChooseListener listener) {
		this.listener = listener;
	}

	public int getChoice() {
		// Before any setup, no choices exist, so this returns -1.
		if (choiceViews == null) {
			return -1;
		}
		for (int i = 0; i < choiceViews.size(); i++) {
			if (choiceViews.get(i).isChosen()) {
				return i;
			}
		}
		return -1;
	}

	private void addChoices(Choice[] choices, int type) {
		// Rebuilds from scratch on every setup, dropping the earlier choices and their selection.
		choicePanel.removeAllViews();
		choiceViews = new ArrayList<>();
		// Null choices leave an empty list, so getChoice returns -1.
		if (choices == null) {
			return;
		}
		float dp = getResources().getDisplayMetrics().density;
		for (Choice choice : choices) {
			ChoiceView choiceView = new ChoiceView(getContext(), type);
			choiceView.bind(choice);
			choiceViews.add(choiceView);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Converts 15 dp to pixels. For example, at density 3 the margin is 45 px.
			lp.topMargin = (int) (15 * dp);
			choicePanel.addView(choiceView, lp);
			choiceView.setOnClickListener(v -> onChoiceClicked((ChoiceView) v));
		}
	}

	private void onChoiceClicked(ChoiceView choice) {
		for (ChoiceView view : choiceViews) {
			if (view == choice) {
				// Toggling lets a second tap deselect the choice, so zero or one choice is chosen
				// at a time.
				view.setChosen(!view.isChosen());
			} else {
				view.setChosen(false);
			}
		}
		if (listener != null) {
			listener.onChoose(choiceViews.indexOf(choice));
		}
	}

}
