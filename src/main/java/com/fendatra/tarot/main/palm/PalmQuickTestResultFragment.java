/*
 * Result page for the quick test. It shows the first result text from the shared Selection, a
 * try-again button and a RelateFragment built from RelateItemProvider.buildWithDefault. The
 * Selection and type come from PalmExamActivity. Try-again logs its event and then restarts the
 * activity.
 */
package com.fendatra.tarot.main.palm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendatra.tarot.base.BaseFragment;
import com.fendatra.tarot.main.palm.relate.RelateFragment;
import com.fendatra.tarot.main.palm.relate.RelateItem;
import com.fendatra.tarot.main.palm.relate.RelateItemProvider;
import com.horoscope.zodiac.astrology.pro.R;
import com.minovex.common.analyze.Analyze;
import com.evnozo.palm.question.Selection;

import java.util.List;

public class PalmQuickTestResultFragment extends BaseFragment {
    private TextView resultView;

    private Selection examData;

    public static PalmQuickTestResultFragment newInstance() {
        return new PalmQuickTestResultFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PalmExamActivity activity = (PalmExamActivity) getActivity();
        if(activity == null) {
            return;
        }

        examData = activity.getExamData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_palm_test_result, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resultView = view.findViewById(R.id.tv_result);
        // If onCreate found no activity, examData stays null and the text is left empty, but the
        // button and the related list are still set up.
        if(examData != null) {
            // Only the first result is shown.
            CharSequence result = examData.getResults().get(0);
            resultView.setText(result);
        }


        view.findViewById(R.id.v_try_again).setOnClickListener(v -> onTryAgainClicked());

        addRelateFragment();
    }

    private void addRelateFragment() {
        // replace keeps a single RelateFragment in the container.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container_relate, RelateFragment.newInstance(getRelateItems(), "palm1"))
                .commit();
    }

    private void onTryAgainClicked() {
        PalmExamActivity activity = (PalmExamActivity) getActivity();
        if(activity == null) {
            return;
        }
        // The event is logged before tryAgain calls finish.
        Analyze.trackUI("palm_test", "a3_button_tryagain_click");
        activity.tryAgain();
    }

    private List<RelateItem> getRelateItems() {
        PalmExamActivity activity = (PalmExamActivity) getActivity();
        if (activity == null) {
            return null;
        }
        // The current type is passed to buildWithDefault, and the resulting list feeds the
        // RelateFragment.
        return RelateItemProvider.buildWithDefault(activity.getType());
    }
}
