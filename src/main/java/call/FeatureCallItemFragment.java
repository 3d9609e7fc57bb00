/*
 * Hosts one page of a pager of feature cards and decides what that page shows. The page position
 * and a last-page flag travel through the arguments, and the page loads only once its view exists
 * and it is visible to the user, whichever of the two happens second. Loading picks the fixed last
 * card, a grid card when there are no click records and no chosen sign, or a recommended card
 * built from the records with the chosen sign first. A presenter created with each view fetches
 * and fills the content, calls back through FeatureCallItemView, and is released with the view.
 */
package call;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import call.beans.FeatureCallClickRecord;
import call.feature.CallCounter;
import call.feature.CallUtils;
import call.feature.HitCounter;
import com.galmelia.constants.ZodiacData;

import com.common.log.Logger;
import com.horoscope.zodiac.astrology.pro.R;

import com.galmelia.data.UserChoiceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one card of the feature pager. Content loads at most once per view, when the page is
 * visible and has a view.
 */
public class FeatureCallItemFragment extends Fragment implements FeatureCallItemView {

    /**
     * Created and bound in onViewCreated, released and nulled in onDestroyView, so it exists only
     * while a view does.
     */
    private FeatureCallItemPresenter mPresenter;
    private View mRootView;
    private View mProgressView;
    /**
     * Passed to the presenter as the card type; it picks one of three signs per call, and
     * positions 0 to 2 also select the click event tracked.
     */
    private int mPosition;//页面position
    /**
     * When set, the page shows the last card instead of any sign content.
     */
    private boolean mLastPage;
    /**
     * Set after the load and reset when the view is destroyed, so later visibility changes do not
     * load again while a recreated view loads its content once more.
     */
    private boolean mLoaded;

    /**
     * Arguments are used so the values come back when the framework recreates the fragment and
     * onCreate reads them again.
     */
    public static FeatureCallItemFragment newInstance(int position, boolean lastPage) {
        FeatureCallItemFragment fragment = new FeatureCallItemFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putBoolean("lastPage", lastPage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPosition = getArguments().getInt("position");
            mLastPage = getArguments().getBoolean("lastPage");
        }
    }

    /**
     * The pager can call this before the view exists; mRootView is then null and nothing loads,
     * leaving onViewCreated to load with the stored hint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            Logger.debug("FeatureCallItemFragment", "onVisible()");
        }
        if (isVisibleToUser && mRootView != null) {
            loadWhenVisible(true);
        } else {
            loadWhenVisible(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feature_call_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.debug("FeatureCallItemFragment", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // A view is adopted once; onDestroyView lets a recreated one be adopted. The presenter is
        // created here and bound to this fragment before any load.
        if (mRootView == null) {
            mRootView = view;
            mProgressView = view.findViewById(R.id.feature_call_item_progress);
            mPresenter = new FeatureCallItemPresenter();
            mPresenter.setView(this);
            loadWhenVisible(getUserVisibleHint());
        }
    }

    /**
     * loadContent runs before the flag is set, so if it throws, a later visibility change can try
     * again.
     */
    protected void loadWhenVisible(boolean isVisible) {
        if (isVisible && !mLoaded) {
            loadContent();
            mLoaded = true;
        }
    }

    /**
     * Returns the click records with the user's chosen sign first. A choice outside 0 to 11
     * returns the records untouched, even if null or empty, and no records give a one-element list
     * with the chosen sign. Otherwise the record that matches without regard to case is moved to
     * the front, or a new record for the sign is put first when none matches. Example: records
     * [Leo, Aries] with Aries chosen give [Aries, Leo].
     */
    private List<FeatureCallClickRecord> sortSelectedFirst(List<FeatureCallClickRecord> records) {
        int index = UserChoiceStore.getUserChoice();
        if (index < 0 || index >= 12) {
            Logger.debug("FeatureCallItemFragment", "No selected horoscope");
            return records;
        }
        String selectedFeature = ZodiacData.SIGN_NAMES[index];
        Logger.debug("FeatureCallItemFragment", "selected horoscope:" + selectedFeature);
        if (records == null || records.size() < 1) {
            List<FeatureCallClickRecord> selectedOnly = new ArrayList<>();
            selectedOnly.add(new FeatureCallClickRecord(selectedFeature));
            return selectedOnly;
        }
        int indexSelected = -1;
        int size = records.size();
        for (int i = 0; i < size; i++) {
            if (selectedFeature.equalsIgnoreCase(records.get(i).horoscope)) {
                indexSelected = i;
                break;
            }
        }

        List<FeatureCallClickRecord> sorted = new ArrayList<>();
        if (indexSelected < 0) {
            sorted.add(new FeatureCallClickRecord(selectedFeature));
            sorted.addAll(records);
        } else {
            sorted.add(0, records.get(indexSelected));
            // This removes the match from the list that was passed in, not only from the result.
            records.remove(indexSelected);
            sorted.addAll(records);
        }
        return sorted;
    }

    private void loadContent() {
        if (mLastPage) {//最后页模板
            mPresenter.showLastCard();
        } else {
            List<FeatureCallClickRecord> records = HitCounter.getClickRecords();
            int index = UserChoiceStore.getUserChoice();
            // A chosen sign in 0 to 11 is enough for the recommended card even without records,
            // because sortSelectedFirst then supplies a one-record list.
            if (CallUtils.isEmpty(records) && index < 0) {//未点击过，更多功能的模板
                int callCount = CallCounter.getCallCount();
                mPresenter.presentGridCard(callCount, mPosition);
            } else {//已点击过，常用功能模板
                // presentRecommendedCard uses record 0 for the first two steps of its cycle, so
                // those cards show the chosen sign.
                records = sortSelectedFirst(records);
                int callCount = CallCounter.getCallCount();
                mPresenter.presentRecommendedCard(records, callCount, mPosition);
            }
        }

    }

    /**
     * Releasing drops the presenter's view and card cache; clearing mRootView and mLoaded lets the
     * next onViewCreated adopt and load a new view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.release();
            mPresenter = null;
        }
        mRootView = null;
        mLoaded = false;
    }

    @Override
    public View getContentView() {
        return mRootView;
    }

    /**
     * Valid only after onViewCreated has set mProgressView; the presenter calls it once content is
     * ready.
     */
    @Override
    public void hideProgress() {
        mProgressView.setVisibility(View.GONE);
    }

    @Override
    public int getPosition() {
        return mPosition;
    }

    /**
     * The root view's context while there is a view, else the host's.
     */
    @Override
    public Context getContext() {
        return mRootView != null ? mRootView.getContext() : super.getContext();
    }

}
