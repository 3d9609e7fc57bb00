/*
 * Runs the single-question quick test. It copies type and the shared Selection from
 * PalmExamActivity. It then loads the Exam again through PalmContent to fill two titles and the
 * question view. The Done button turns on only after a choice; submitting writes the choice at
 * index 0 of the Selection, logs a palm_test event and asks the activity for the
 * loading-then-result step.
 */
package com.fendatra.tarot.main.palm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.base.BaseFragment;
import com.minovex.common.analyze.Analyze;
import com.evnozo.palm.PalmContent;
import com.evnozo.palm.question.Selection;
import com.evnozo.palm.question.model.Exam;
import com.evnozo.palm.ui.PalmQuestionView;

public class PalmQuickTestFragment extends BaseFragment {

    private TextView titleOne;
    private TextView titleTwo;
    private PalmQuestionView questionView;
    private TextView nextButton;

    private int type;
    private Selection examData;

    public static PalmQuickTestFragment newInstance() {
        return new PalmQuickTestFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PalmExamActivity activity = (PalmExamActivity) getActivity();
        if(activity == null) {
            return;
        }

        type = activity.getType();
        examData = activity.getExamData();
        Analyze.trackUI("palm_test", "a1_page_palmtest_show");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_palm_quick_test, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleOne = view.findViewById(R.id.tv_title_0);
        titleTwo = view.findViewById(R.id.tv_title_1);
        questionView = view.findViewById(R.id.question_view);
        nextButton = view.findViewById(R.id.btn_next);

        // The button starts disabled; loadQuestion adds the listener that enables it.
        nextButton.setText("Done");
        nextButton.setEnabled(false);
        nextButton.setClickable(false);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Loading here rather than in onViewCreated fills the views after any saved view state has
        // been restored.
        loadQuestion();
    }

    private void loadQuestion() {
        if(type < 0) {
            return;
        }
        // This loads the same Exam again that the activity wrapped in examData. A null result
        // shows a toast and leaves Done disabled, with no click listener.
        Exam exam = PalmContent.loadTestExam(getContext(), type);
        if(exam == null) {
            Toast.makeText(getContext(), "data error", Toast.LENGTH_SHORT).show();
        } else {
            titleOne.setText(exam.getFirstTitle());
            titleTwo.setText(exam.getSecondTitle());

            questionView.setup(exam);
            questionView.setOnChooseListener(choose -> {
                boolean enable = questionView.getChoice() >= 0;
                nextButton.setClickable(enable);
                nextButton.setEnabled(enable);
            });

            nextButton.setOnClickListener(v -> submitAnswer());
        }
    }

    private void submitAnswer() {
        // Index 0 is used because the quick-test Selection wraps one Exam. This runs only from the
        // button, which is enabled once getChoice is 0 or more.
        examData.setChoice(0, questionView.getChoice());
        PalmExamActivity activity = (PalmExamActivity) getActivity();
        if(activity == null) {
            return;
        }

        Analyze.trackUI("palm_test", "a2_button_question1_click");
        activity.showLoadingThenResult();
    }
}
