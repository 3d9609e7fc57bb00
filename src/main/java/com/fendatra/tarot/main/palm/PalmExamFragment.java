/*
 * Shows one question of the multi-question exam and records the answer. In onCreate it takes the
 * shared Selection and currentIndex from PalmExamActivity and picks that question. The views are
 * found in onViewCreated and labelled in onViewStateRestored, which also chooses between Next and
 * Done by comparing the index with the last position. A choice enables the button; a click stores
 * the choice at the index, logs an analytics event and asks the activity for the next fragment or
 * for the loading-then-result step. The activity must update currentIndex before this fragment's
 * onCreate runs.
 */
package com.fendatra.tarot.main.palm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fendatra.tarot.main.palm.analytics.PalmAnalytics;
import com.horoscope.zodiac.astrology.pro.R;
import com.minovex.common.analyze.Analyze;
import com.evnozo.palm.PalmContent;
import com.evnozo.palm.question.Selection;
import com.evnozo.palm.question.model.Question;
import com.evnozo.palm.ui.PalmQuestionView;

public class PalmExamFragment extends Fragment {
    private Selection examData;
    /**
     * This is null when there is no activity or no exam data, and then both view callbacks return
     * early.
     */
    private Question question;

    // index of question
    private int index;

    private View progressContainer;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView progressDesc;

    private PalmQuestionView questionView;
    private TextView nextButton;

    public static PalmExamFragment newInstance() {
        return new PalmExamFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PalmExamActivity activity = (PalmExamActivity) getActivity();
        if(activity == null) {
            return;
        }

        examData = activity.getExamData();
        if(examData == null) {
            activity.finish();
            return;
        }

        index = activity.getCurrentIndex();
        // getItem returns Object, hence the cast; index is the value the activity set around the
        // time this fragment was committed.
        question = (Question) examData.getItem(index);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_palm_exam, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(question == null) {
            return;
        }

        progressContainer = view.findViewById(R.id.container_progress);
        progressBar = view.findViewById(R.id.progress);
        progressText = view.findViewById(R.id.tv_progress);
        progressDesc = view.findViewById(R.id.tv_progress_desc);

        nextButton = view.findViewById(R.id.btn_next);

        questionView = view.findViewById(R.id.question_view);
        questionView.setup(question);
        // The button is enabled only while getChoice is 0 or more; a negative value means nothing
        // has been picked.
        questionView.setOnChooseListener(choose -> {
            boolean enable = questionView.getChoice() >= 0;
            nextButton.setClickable(enable);
            nextButton.setEnabled(enable);
        });
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(question == null) {
            return;
        }

        // The button starts disabled each time view state is restored, until the listener set in
        // onViewCreated sees a choice.
        nextButton.setClickable(false);
        nextButton.setEnabled(false);
        // For example, with 5 questions, index 4 gets Done and indices 0 to 3 get Next.
        if(index == examData.size() - 1) { // last question
            nextButton.setText("Done");
            nextButton.setOnClickListener(v -> onDoneClicked());
        } else {
            nextButton.setText("Next");
            nextButton.setOnClickListener(v -> onNextClicked());
        }

        progressDesc.setText(getQuestionTitle());
        progressBar.setMax(examData.size());
        updateProgress(index);
    }

    /**
     * Clicks with no choice are ignored. The answer is stored before the activity check, so it is
     * kept even when the fragment is detached.
     */
    private void onDoneClicked() {
        int choice = questionView.getChoice();
        if(choice < 0) {
            return;
        }

        examData.setChoice(index, choice);
        PalmExamActivity activity = (PalmExamActivity) getActivity();
        if(activity == null) {
            return;
        }

        trackButtonClick(index);
        activity.showLoadingThenResult();
    }

    private void onNextClicked() {
        int choice = questionView.getChoice();
        if(choice < 0) {
            return;
        }

        examData.setChoice(index, choice);
        PalmExamActivity activity = (PalmExamActivity) getActivity();
        if(activity == null) {
            return;
        }

        trackButtonClick(index);
        activity.nextQuestion();
    }

    private void trackButtonClick(int index) {
        PalmExamActivity activity = (PalmExamActivity) getActivity();
        if(activity == null) {
            return;
        }
        // Types for which getLineName returns null log nothing.
        String prefix = PalmAnalytics.getLineName(activity.getType());
        if(prefix == null) {
            return;
        }

        // Events a1 and a2 are logged on the start page, so the question events start at a3. Index
        // 0 gives a3_button_question1_click and index 4 gives a7_button_question5_click.
        String key = "a" + (index + /* plus a2 and a1 event */ 3) + "_button_question" + (index + 1) + "_click";
        Analyze.trackUI(prefix, key);
    }

    private void updateProgress(int index) {
        if(index == -1) { // no progress at first
            progressBar.setProgress(0);
            progressText.setText("");
            progressContainer.setVisibility(View.GONE);
        } else {
            // Progress is shown 1-based: index 2 of 5 sets the bar to 3 and the text to 3/5.
            progressBar.setProgress(index + 1);
            progressText.setText((index + 1) + "/" + examData.size());
            progressContainer.setVisibility(View.VISIBLE);
        }
    }

    private String getQuestionTitle() {
        // The tip is chosen by the question's own line type, not by its position in this exam.
        int lineType = question.getLineType();
        return PalmContent.getExamTip(getResources(), lineType);
    }
}
