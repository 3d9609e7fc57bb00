/*
 * Shows three option texts that slide and fade in one after another, and turns a tap on any of
 * them into an exit animation followed by opening the next tarot step with the tapped text. Views
 * are bound in onViewCreated using the layout stored by onCreateView, and the entrance animation
 * starts as part of that binding. The notClicked flag links the click path to onResume, which puts
 * the texts back in place when the user returns after they were moved off screen.
 */
package com.galmelia.presentation.tarot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.base.BaseFragment;

import daily.professional.util.AnalyticsTracker;
import daily.professional.util.ViewUtils;

public class TarotSecondFragment extends BaseFragment {

    private TextView careersText;
    private TextView loveText;
    private TextView healthText;
    private View layoutView;
    /**
     * Becomes false on the first tap and is never set back here; onResume uses it to know the
     * texts may have been left off screen by the exit animation.
     */
    private boolean notClicked = true;

    public TarotSecondFragment() {
    }

    public static TarotSecondFragment newInstance() {
        return new TarotSecondFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.trackEventWithLabel("TarotSecondFragment", "Flow", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        layoutView = inflater.inflate(R.layout.tarot_second, container, false);
        return layoutView;
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.trackEventWithLabel("TarotSecondFragment", "Flow", "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AnalyticsTracker.trackEventWithLabel("TarotSecondFragment", "Flow", "onDestroy");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ((TarotActivity) getActivity()).setTitle("");

        // bindViews reads layoutView, so it depends on onCreateView having run; the cast above
        // means this fragment must be hosted by a TarotActivity.
        bindViews();
    }


    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.trackEventWithLabel("TarotSecondFragment", "Flow", "onStart");
        if (getActivity() != null) {
            AnalyticsTracker.trackScreen(getActivity(), "TarotSecondFragment");
        }
    }

    private void bindViews() {
        loveText = ViewUtils.findView(layoutView, R.id.tv_love_tarot_second);
        careersText = ViewUtils.findView(layoutView, R.id.tv_careers_tarot_second);
        healthText = ViewUtils.findView(layoutView, R.id.tv_health_tarot_second);

        // One shared listener serves all three texts; each is a TextView, which the cast on the
        // clicked view in exitAndOpen depends on.
        TarotSecondClickListener clickListener = new TarotSecondClickListener();

        loveText.setOnClickListener(clickListener);
        careersText.setOnClickListener(clickListener);
        healthText.setOnClickListener(clickListener);

        playEntranceAnimation();
    }

    private void playEntranceAnimation() {
        // Translation keyframes are spread evenly over the run: with 1000 ms, a text starts 500 px
        // below its place, is 30 px above it at 500 ms and settles at 0 at 1000 ms, giving a small
        // overshoot.
        ObjectAnimator animTLove = ObjectAnimator.ofFloat(loveText, "translationY", 500, -30, 0);
        ObjectAnimator animTCareers = ObjectAnimator.ofFloat(careersText, "translationY", 500, -30, 0);
        ObjectAnimator animTHealth = ObjectAnimator.ofFloat(healthText, "translationY", 500, -30, 0);
        // With four keyframes, alpha reaches full opacity at one third of the run, about 333 ms,
        // and then holds; the scale keyframes likewise peak at 1.1 or 1.2 there before settling at
        // 1.
        ObjectAnimator alphaLove = ObjectAnimator.ofFloat(loveText, "alpha", 0, 1, 1, 1);
        ObjectAnimator alphaCareers = ObjectAnimator.ofFloat(careersText, "alpha", 0, 1, 1, 1);
        ObjectAnimator alphaHealth = ObjectAnimator.ofFloat(healthText, "alpha", 0, 1, 1, 1);
        ObjectAnimator animScaleXLove = ObjectAnimator.ofFloat(loveText, "scaleX", 0.7f, 1.1f, 1, 1);
        ObjectAnimator animScaleYLove = ObjectAnimator.ofFloat(loveText, "scaleY", 0.7f, 1.1f, 1, 1);
        ObjectAnimator animScaleXCareers = ObjectAnimator.ofFloat(careersText, "scaleX", 0.7f, 1.1f, 1, 1);
        ObjectAnimator animScaleYCareers = ObjectAnimator.ofFloat(careersText, "scaleY", 0.7f, 1.2f, 1, 1);
        ObjectAnimator animScaleXHealth = ObjectAnimator.ofFloat(healthText, "scaleX", 0.7f, 1.2f, 1, 1);
        ObjectAnimator animScaleYHealth = ObjectAnimator.ofFloat(healthText, "scaleY", 0.7f, 1.2f, 1, 1);
        AnimatorSet setLove = new AnimatorSet();
        setLove.play(alphaLove).with(animTLove).with(animScaleXLove).with(animScaleYLove);
        setLove.setDuration(1000);
        setLove.start();
        AnimatorSet setCareers = new AnimatorSet();
        setCareers.setDuration(1000);
        setCareers.play(alphaCareers).with(animTCareers).with(animScaleXCareers).with(animScaleYCareers);
        // Start delays of 0, 100 and 200 ms bring in love, careers and health in that order.
        setCareers.setStartDelay(100);
        setCareers.start();
        AnimatorSet setHealth = new AnimatorSet();
        setHealth.play(alphaHealth).with(animTHealth).with(animScaleXHealth).with(animScaleYHealth);
        setHealth.setDuration(1000);
        setHealth.setStartDelay(200);
        setHealth.start();


    }

    @Override
    public void onResume() {
        super.onResume();
        // Only after a tap does this run: the exit animation left the texts one screen height
        // down, so returning to this screen resets them. The null checks skip the reset when the
        // views were never bound.
        if (!notClicked && careersText != null && loveText != null && healthText != null) {
            careersText.setAlpha(1);
            healthText.setAlpha(1);
            loveText.setAlpha(1);
            healthText.setTranslationY(0);
            loveText.setTranslationY(0);
            careersText.setTranslationY(0);
        }
        AnalyticsTracker.trackEventWithLabel("TarotSecondFragment", "Flow", "onResume");
    }

    private class TarotSecondClickListener implements View.OnClickListener {


        @Override
        public void onClick(final View view) {
            // A tap that arrives while the fragment is detached is ignored.
            if (!isAdded()) {
                return;
            }
            // All three texts are disabled before the 500 ms exit so that a second tap cannot
            // start another exit; they are enabled again in the end listener.
            careersText.setClickable(false);
            loveText.setClickable(false);
            healthText.setClickable(false);
            notClicked = false;
            exitAndOpen(view);

        }
    }

    private void exitAndOpen(final View view) {
        // The clicked text serves as the analytics label here and, later, as the argument for the
        // next screen.
        AnalyticsTracker.trackEventWithLabel("TarotSecondFragment", "ButtonClick", "" + ((TextView) view).getText().toString());
        // Sliding each text down by the full screen height moves it out of view from its resting
        // place.
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

        ObjectAnimator animYLove = ObjectAnimator.ofFloat(loveText, "translationY", 0, screenHeight);
        ObjectAnimator animYCareers = ObjectAnimator.ofFloat(careersText, "translationY", 0, screenHeight);
        ObjectAnimator animYHealth = ObjectAnimator.ofFloat(healthText, "translationY", 0, screenHeight);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animYLove).with(animYCareers).with(animYHealth);
        animatorSet.setDuration(500);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isAdded()) {
                    return;
                }
                animatorSet.removeAllListeners();
                animatorSet.cancel();
                careersText.clearAnimation();
                healthText.clearAnimation();
                healthText.clearAnimation();
                // Only clickability is restored here; alpha and translation are restored in
                // onResume.
                careersText.setClickable(true);
                loveText.setClickable(true);
                healthText.setClickable(true);
                TarotActivity.openThirdTarot(getActivity(), ((TextView) view).getText().toString());

                getActivity().overridePendingTransition(0, 0);

            }
        });

    }


}
