/*
 * Shows the result page of the full exam: an image for the line type, a list of result texts from
 * the shared Selection, a try-again button and a child RelateFragment built from
 * RelateItemProvider.buildListExcluding. The exam data comes from PalmExamActivity in onCreate.
 * Try-again restarts the activity and then logs an event named after the question count.
 */
package com.fendatra.tarot.main.palm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fendatra.tarot.base.BaseFragment;
import com.fendatra.tarot.main.palm.analytics.PalmAnalytics;
import com.fendatra.tarot.main.palm.relate.RelateFragment;
import com.fendatra.tarot.main.palm.relate.RelateItem;
import com.fendatra.tarot.main.palm.relate.RelateItemProvider;
import com.fendatra.tarot.main.palm.result.ExpandLinearLayoutManager;
import com.fendatra.tarot.main.palm.result.ResultAdapter;
import com.horoscope.zodiac.astrology.pro.R;
import com.minovex.common.analyze.Analyze;
import com.evnozo.palm.PalmContent;
import com.evnozo.palm.question.Selection;

import java.util.List;

public class PalmExamResultFragment extends BaseFragment {
    private ImageView lineImage;
    private RecyclerView resultList;
    private TextView tryAgainView;

    /**
     * Shared with the activity; when it is null, onCreate has already asked the activity to
     * finish.
     */
    private Selection examData;

    public static PalmExamResultFragment newInstance() {
        return new PalmExamResultFragment();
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
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_palm_exam_result, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without exam data onCreate has closed the activity, and the views are left unbound.
        if(examData == null) {
            return;
        }

        lineImage = view.findViewById(R.id.iv_line);
        resultList = view.findViewById(R.id.rv_result);
        tryAgainView = view.findViewById(R.id.v_try_again);

        tryAgainView.setOnClickListener(v -> onTryAgainClicked());

        Object img = PalmContent.getResultImage(getType());
        // getResultImage returns Object, which Glide's load accepts as given.
        Glide.with(lineImage.getContext()).load(img).into(lineImage);

        ExpandLinearLayoutManager layoutManager = new ExpandLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_palm_result));

        resultList.addItemDecoration(dividerItemDecoration);
        resultList.setLayoutManager(layoutManager);
        resultList.setAdapter(new ResultAdapter(examData.getResults()));
        // Nested scrolling is off, so the list does not hand its scrolls to a scrolling parent.
        resultList.setNestedScrollingEnabled(false);

        addRelateFragment();
    }

    private void addRelateFragment() {
        // replace rather than add keeps a single RelateFragment in the container, even if
        // onViewCreated runs again.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container_relate, RelateFragment.newInstance(getRelateItems(), "palm1"))
                .commit();
    }

    private int getType() {
        PalmExamActivity activity = (PalmExamActivity) getActivity();
        return activity.getType();
    }

    private List<RelateItem> getRelateItems() {
        PalmExamActivity activity = (PalmExamActivity) getActivity();
        if (activity == null) {
            return null;
        }
        int type = activity.getType();
        // The current type is passed to buildListExcluding, and the resulting list feeds the
        // RelateFragment added above.
        return RelateItemProvider.buildListExcluding(type);
    }

    private void onTryAgainClicked() {
        PalmExamActivity activity = (PalmExamActivity) getActivity();
        if(activity == null) {
            return;
        }
        activity.tryAgain();
        // This is logged after tryAgain has called finish; examData is still held in this field,
        // so the event name can still be built.
        trackTryAgain();
    }

    private void trackTryAgain() {
        PalmExamActivity activity = (PalmExamActivity) getActivity();
        if(activity == null) {
            return;
        }
        String category = PalmAnalytics.getLineName(activity.getType());
        if(category == null) {
            return;
        }
        // The event is named after the question count: 5 questions give a5_button_tryagain_click.
        String event = "a" + examData.size() + "_button_tryagain_click";
        Analyze.trackUI(category, event);
    }

}
