/*
 * Shows three face-down cards, a go button and a caption that fade in together, and after a tap on
 * any card or the button moves on to TarotFourthFragment, passing along the tarot type it was
 * created with. Every tappable view stays disabled until the reveal ends and is disabled again as
 * soon as one is tapped, so the flip runs only once. The flip always turns the third card,
 * whichever view was tapped, and that card is then shared with the next fragment as a shared
 * element.
 */
package com.galmelia.presentation.tarot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.base.BaseFragment;

import daily.professional.util.AnalyticsTracker;
import daily.professional.util.IntentUtils;
import daily.professional.util.ViewUtils;

public class TarotThirdFragment extends BaseFragment {

    /**
     * This argument key is used by newInstance to store the type and by onCreate to read it back.
     */
    private static final String TAROT_TYPE = "tarot_type";
    private View layoutView;
    private View cardOne;
    private View cardTwo;
    private View cardThree;
    private TextView goButton;
    private String tarotType;
    private TextView captionText;

    public TarotThirdFragment() {

    }

    public static TarotThirdFragment newInstance( String tarotType) {
        TarotThirdFragment fragment  = new TarotThirdFragment();
        Bundle args = new Bundle();
        args.putString(TAROT_TYPE, tarotType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, tarotType stays null and is passed on as null to TarotFourthFragment.
        if (getArguments()!=null)
            tarotType = getArguments().getString(TAROT_TYPE);

        AnalyticsTracker.trackEventWithLabel("TarotThirdFragment", "Flow", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        layoutView = inflater.inflate(R.layout.tarot_third, container, false);
        return layoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ((TarotActivity) getActivity()).setTitle("");
        // bindViews reads layoutView, so it must run after onCreateView; it also starts the reveal
        // animation.
        bindViews();

    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.trackEventWithLabel("TarotThirdFragment", "Flow", "onStart");
        if (getActivity() != null) {
            AnalyticsTracker.trackScreen(getActivity(), "TarotThirdFragment");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.trackEventWithLabel("TarotThirdFragment", "Flow", "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AnalyticsTracker.trackEventWithLabel("TarotThirdFragment", "Flow", "onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackEventWithLabel("TarotThirdFragment", "Flow", "onResume");
    }

    private void bindViews() {
        cardOne = ViewUtils.findView(layoutView, R.id.image_tarot_1);
        cardTwo = ViewUtils.findView(layoutView, R.id.image_tarot_2);
        cardThree = ViewUtils.findView(layoutView, R.id.image_tarot_3);
        goButton = ViewUtils.findView(layoutView, R.id.tv_go_tarot_third);
        captionText = ViewUtils.findView(layoutView, R.id.tarot_3_text);

        // One listener handles the cards and the go button alike and does not check which view was
        // tapped.
        TarotThirdClickListener clickListener = new TarotThirdClickListener();



        cardOne.setOnClickListener(clickListener);
        cardTwo.setOnClickListener(clickListener);
        cardThree.setOnClickListener(clickListener);
        goButton.setOnClickListener(clickListener);

        // Clicks stay disabled until the reveal animation has finished
        goButton.setClickable(false);
        cardTwo.setClickable(false);
        cardOne.setClickable(false);
        cardThree.setClickable(false);
        playRevealAnimation();
    }


    private class TarotThirdClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Disabling every target first means a further tap during the 700 ms flip is ignored.
            cardTwo.setClickable(false);
            cardOne.setClickable(false);
            cardThree.setClickable(false);
            goButton.setClickable(false);
            playFlipAnimation();

        }
    }
    private void playRevealAnimation(){
        ObjectAnimator alphaOne = ObjectAnimator.ofFloat(cardOne, "alpha", 0, 1);
        ObjectAnimator alphaTwo = ObjectAnimator.ofFloat(cardTwo, "alpha", 0, 1);
        ObjectAnimator alphaThree = ObjectAnimator.ofFloat(cardThree, "alpha", 0, 1);
        ObjectAnimator alphaGo = ObjectAnimator.ofFloat(goButton, "alpha", 0, 1);
        ObjectAnimator alphaText = ObjectAnimator.ofFloat(captionText, "alpha", 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alphaOne).with(alphaTwo).with(alphaThree).with(alphaGo).with(alphaText);
        animatorSet.setDuration(1000);
        // The listener is added before start, so its end callback enables the four views once the
        // 1000 ms fade finishes; it skips this when the fragment is no longer attached.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isAdded()) {
                    return;
                }
                cardTwo.setClickable(true);
                cardOne.setClickable(true);
                cardThree.setClickable(true);
                goButton.setClickable(true);

            }
        });
        animatorSet.start();


    }

    private void playFlipAnimation() {
        // Only the third card turns, a quarter turn in the screen plane, while the other views
        // fade out over the same 700 ms.
        ObjectAnimator rotateThree = ObjectAnimator.ofFloat(cardThree, "rotation", 0, 90);
        ObjectAnimator alphaTwo = ObjectAnimator.ofFloat(cardTwo, "alpha", 1, 0);
        ObjectAnimator alphaOne = ObjectAnimator.ofFloat(cardOne, "alpha", 1, 0);
        ObjectAnimator alphaText = ObjectAnimator.ofFloat(captionText, "alpha", 1, 0);
        ObjectAnimator alphaGo = ObjectAnimator.ofFloat(goButton, "alpha", 1, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(700);
        animatorSet.play(rotateThree).with(alphaTwo).with(alphaOne).with(alphaGo).with(alphaText);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                cardOne.clearAnimation();
                cardTwo.clearAnimation();
                cardThree.clearAnimation();
                // The transaction runs only while the fragment is still active. The third card is
                // tagged with the tran_name string as the shared element for the replacement in
                // root_container, and the back stack entry lets Back return here.
                // commitAllowingStateLoss lets the commit proceed even after the activity has
                // saved its state, and that change can be lost if the state is later restored.
                if (IntentUtils.isFragmentActive(TarotThirdFragment.this))
                getFragmentManager().beginTransaction().addSharedElement(cardThree,getString(R.string.tran_name)).replace(R.id.root_container, TarotFourthFragment.newInstance(tarotType)).addToBackStack(null).commitAllowingStateLoss();
            }
        });
        animatorSet.start();

    }

}
