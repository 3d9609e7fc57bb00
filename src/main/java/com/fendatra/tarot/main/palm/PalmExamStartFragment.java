/*
 * Intro page of the full exam. It shows the description and image for the activity's type and logs
 * a page-shown event in onCreate. On Start it asks PalmExamActivity.startExam to move to the first
 * question and logs the click. The type is copied from the activity once and used both for the
 * content and for the analytics category.
 */
package com.fendatra.tarot.main.palm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fendatra.tarot.base.BaseFragment;
import com.fendatra.tarot.main.palm.analytics.PalmAnalytics;
import com.horoscope.zodiac.astrology.pro.R;
import com.minovex.common.analyze.Analyze;
import com.evnozo.palm.PalmContent;

public class PalmExamStartFragment extends BaseFragment {
    private ImageView lineImage;
    private TextView descView;
    /**
     * This stays 0 if onCreate finds no activity.
     */
    private int type;

    public static PalmExamStartFragment newInstance() {
        return new PalmExamStartFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PalmExamActivity activity = (PalmExamActivity) getActivity();
        if(activity == null) {
            return;
        }

        type = activity.getType();
        trackPageShown();
    }

    private void trackPageShown() {
        PalmExamActivity activity = (PalmExamActivity) getActivity();
        if(activity == null) {
            return;
        }
        String category = PalmAnalytics.getLineName(type);
        String eventLabel = "a1_page_started_show";
        // Types with no analytics name get no event.
        if(category != null) {
            Analyze.trackUI(category, eventLabel);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_palm_exam_start, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.v_start).setOnClickListener(v -> onStartClicked());
        descView = view.findViewById(R.id.tv_desc);
        lineImage = view.findViewById(R.id.iv_line);

        bindContent();
    }

    private void bindContent() {
        descView.setText(PalmContent.getDescription(getResources(), type));

        Object url = PalmContent.getDescImageUrl(type);
        // getDescImageUrl returns Object, which is handed to Glide as is.
        Glide.with(getContext()).load(url).into(lineImage);
    }

    private void onStartClicked() {
        if (getActivity() != null) {
            PalmExamActivity activity = (PalmExamActivity) getActivity();
            // startExam swaps this fragment out, but the event below still logs because the
            // transaction is committed later.
            activity.startExam();

            String category = PalmAnalytics.getLineName(type);
            String eventLabel = "a2_button_started_click";
            if (category != null) {
                Analyze.trackUI(category, eventLabel);
            }
        }
    }
}
