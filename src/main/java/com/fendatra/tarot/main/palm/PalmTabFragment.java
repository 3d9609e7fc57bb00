/*
 * Palm tab of the main screen. It has five PalmCard views, each showing line info 0 to 4 and
 * launching PalmExamActivity as a full exam for its own index. One more view launches a quick test
 * with type 10. onCreate logs the page-shown event, and each click logs a palm_index event. A
 * card's event name comes from PalmAnalytics.getCategoryName, and the event is skipped when that
 * name is null.
 */
package com.fendatra.tarot.main.palm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendatra.tarot.main.MainTabFragment;
import com.fendatra.tarot.main.palm.analytics.PalmAnalytics;
import com.horoscope.zodiac.astrology.pro.R;
import com.minovex.common.analyze.Analyze;
import com.evnozo.palm.PalmContent;
import com.evnozo.palm.ui.PalmCard;

public class PalmTabFragment extends MainTabFragment {

    private PalmCard palmCard0;
    private PalmCard palmCard1;
    private PalmCard palmCard2;
    private PalmCard palmCard3;
    private PalmCard palmCard4;

    private View loveTestView;


    /**
     * Delegates to trackTest1Click, which logs the fixed a2_button_test1_click event whatever the
     * type.
     */
    static void trackLoveTest(int type) {
        trackTest1Click(type);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analyze.trackUI("palm_index", "a1_page_palm_show");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_palm, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        bindViews(v);
    }

    private void bindViews(View view) {
        palmCard0 = view.findViewById(R.id.palm_card_0);
        palmCard1 = view.findViewById(R.id.palm_card_1);
        palmCard2 = view.findViewById(R.id.palm_card_2);
        palmCard3 = view.findViewById(R.id.palm_card_3);
        palmCard4 = view.findViewById(R.id.palm_card_4);

        // A card's position is both the exam type passed to PalmExamActivity and the value used to
        // name its analytics event.
        palmCard0.setOnClickListener(new PalmCardClickListener(0));
        palmCard1.setOnClickListener(new PalmCardClickListener(1));
        palmCard2.setOnClickListener(new PalmCardClickListener(2));
        palmCard3.setOnClickListener(new PalmCardClickListener(3));
        palmCard4.setOnClickListener(new PalmCardClickListener(4));


        loveTestView = view.findViewById(R.id.v_love_test);
        // Type 10 is passed as is to PalmExamActivity in quick-test mode.
        loveTestView.setOnClickListener(new LoveTestClickListener(10));


        // Card n shows line info n, which matches the type its listener launches.
        palmCard0.setLine(PalmContent.getLineInfo(0));
        palmCard1.setLine(PalmContent.getLineInfo(1));
        palmCard2.setLine(PalmContent.getLineInfo(2));
        palmCard3.setLine(PalmContent.getLineInfo(3));
        palmCard4.setLine(PalmContent.getLineInfo(4));
    }


    private static void trackTest1Click(int type) {
        String category = "palm_index";
        String eventLabel = "a2_button_test1_click";
        Analyze.trackUI(category, eventLabel);
    }

    private static void trackCardClick(int type) {
        String category = "palm_index";
        String name = PalmAnalytics.getCategoryName(type);
        if(name != null) {
            // For example, a category name "x" gives a2_button_x_click under palm_index.
            String eventLabel = "a2_button_" + name + "_click";
            Analyze.trackUI(category, eventLabel);
        }
    }


    private class LoveTestClickListener implements View.OnClickListener {
        int type;

        LoveTestClickListener(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            // Passing isQuickTest as true makes PalmExamActivity load one Exam for this type
            // instead of a question list; the tag is "palm1".
            PalmExamActivity.start(getContext(), type, true, "palm1");
            trackLoveTest(type);
        }
    }

    private class PalmCardClickListener implements View.OnClickListener {
        int position;

        PalmCardClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // There is nothing to start the activity from when the fragment is detached, so the
            // click is dropped before any logging.
            if (getActivity() == null) {
                return;
            }

            trackCardClick(position);
            PalmExamActivity.start(getContext(), position, false, "palm1");
        }
    }
}
