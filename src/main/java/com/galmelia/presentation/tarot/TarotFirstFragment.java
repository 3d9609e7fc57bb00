/*
 * Runs the first tarot step: a card pulses until tapped, then a reveal animation plays and the
 * next step opens. onResume resets the card, center image and text to their resting translation
 * and alpha, because the reveal leaves them moved and faded, and then starts the pulse. The shared
 * cardAnimator field holds the pulse so the tap handler and releaseAnimations can stop it.
 * Lifecycle callbacks also send flow events to AnalyticsTracker.
 */
package com.galmelia.presentation.tarot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.base.BaseFragment;

import daily.professional.util.AnalyticsTracker;
import daily.professional.util.ViewUtils;

public class TarotFirstFragment extends BaseFragment {
    private ImageView cardImage;
    private ImageView centerImage;
    private TextView textLabel;
    private View layoutView;
    /**
     * The current pulse animation; null until the first onResume with bound views.
     */
    private AnimatorSet cardAnimator;

    public static TarotFirstFragment newInstance() {
        return new TarotFirstFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.trackEventWithLabel("TarotFirstFragment", "Flow", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAnimations();
        AnalyticsTracker.trackEventWithLabel("TarotFirstFragment", "Flow", "onDestroy");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.tarot_first, container, false);
        return layoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ((TarotActivity) getActivity()).setTitle("");
        // Views are looked up after the title is cleared; they stay null if this never ran, which
        // onResume and releaseAnimations check.
        bindViews();
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.trackEventWithLabel("TarotFirstFragment", "Flow", "onStop");
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.trackEventWithLabel("TarotFirstFragment", "Flow", "onStart");
        if (getActivity() != null) {
            AnalyticsTracker.trackScreen(getActivity(), "TarotFirstFragment");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reset undoes the end state of playRevealAnimation, which leaves the card at alpha 0
        // and 400 px up, and the center image and text faded and 400 px down.
        if (cardImage != null && centerImage != null && textLabel != null) {
            cardImage.setClickable(true);
            // reset status.
            cardImage.setTranslationY(0f);
            cardImage.setAlpha(1f);
            centerImage.setAlpha(1f);
            textLabel.setAlpha(1f);

            centerImage.setTranslationY(0f);
            textLabel.setTranslationY(0f);
            startIdleAnimation();
        }
        AnalyticsTracker.trackEventWithLabel("TarotFirstFragment", "Flow", "onResume");
    }

    private void startIdleAnimation() {
        // Pulses from full size to 80% and back over 2500 ms, restarting forever until cancelled.
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(cardImage, "scaleX", 1f, 0.8f, 1f);
        animScaleX.setRepeatMode(ValueAnimator.RESTART);
        animScaleX.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(cardImage, "scaleY", 1f, 0.8f, 1f);
        animScaleY.setRepeatMode(ValueAnimator.RESTART);
        animScaleY.setRepeatCount(ValueAnimator.INFINITE);
        // Each resume builds a new pulse; the one before is stopped first, so only one runs.
        if (cardAnimator != null) {
            cardAnimator.cancel();
        }
        cardAnimator = new AnimatorSet();
        cardAnimator.setDuration(2500);
        cardAnimator.play(animScaleX).with(animScaleY);
        cardAnimator.start();
        cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the card stops a second tap from starting another reveal and
                // navigation.
                view.setClickable(false);
                // Listeners are removed before cancel, so cancelling the pulse notifies none of
                // them.
                cardAnimator.removeAllListeners();
                cardAnimator.cancel();
                playRevealAnimation();
                AnalyticsTracker.trackEventWithLabel("TarotFirstFragment", "ButtonClick", "TarotCard");
            }
        });
    }

    private void bindViews() {
        cardImage = ViewUtils.findView(layoutView, R.id.image_tarot_first);
        centerImage = ViewUtils.findView(layoutView, R.id.iv_center);
        textLabel = ViewUtils.findView(layoutView, R.id.text_tarot_1);
    }

    private void playRevealAnimation() {
        // Over 1000 ms the card dips to 80% of its current scale, grows to 1.5x and fades out.
        // Three keyframes split the time into halves, so with 0, 0, -400 the card rises only in
        // the last 500 ms, and the center image and text stay opaque in the first half and fade in
        // the second while sliding 400 px down.
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(cardImage, "scaleX", cardImage.getScaleX(), cardImage.getScaleX() * 0.8f, 1.5f);
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(cardImage, "scaleY", cardImage.getScaleY(), cardImage.getScaleX() * 0.8f, 1.5f);
        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(cardImage, "alpha", 1f, 0f);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(cardImage, "translationY", 0f, 0f, -400f);


        ObjectAnimator animCenterTranslateY = ObjectAnimator.ofFloat(centerImage, "translationY", 0f, 400f);
        ObjectAnimator animTextTranslateY = ObjectAnimator.ofFloat(textLabel, "translationY", 0f, 400f);


        ObjectAnimator animCenterAlpha = ObjectAnimator.ofFloat(centerImage, "alpha", 1f, 1f, 0f);
        ObjectAnimator animTextAlpha = ObjectAnimator.ofFloat(textLabel, "alpha", 1f, 1f, 0f);

        final AnimatorSet anim = new AnimatorSet();
        anim.setDuration(1000);
        anim.play(animScaleX).with(animScaleY).with(animAlpha).with(animCenterAlpha).with(animTextAlpha).with(translateY).with(animCenterTranslateY).with(animTextTranslateY);
        anim.start();
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // If the fragment was detached while the animation ran, nothing opens.
                if (!isAdded()) {
                    return;
                }
                anim.removeAllListeners();
                navigateToSecond();
            }
        });
    }


    private void navigateToSecond() {
        // Opens the second step as a new deep-link intent with no transition animation.
        TarotActivity.openSecondTarot(getActivity());
        getActivity().overridePendingTransition(0, 0);
    }


    /**
     * Also called from onDestroy. Besides stopping the pulse, it sets both images to resource 0,
     * which clears their drawables.
     */
    public void releaseAnimations() {
        if (cardAnimator != null) {
            cardAnimator.removeAllListeners();
            cardAnimator.cancel();
        }
        if (cardImage != null && centerImage != null && textLabel != null) {
            cardImage.clearAnimation();
            centerImage.clearAnimation();
            textLabel.clearAnimation();
            centerImage.setImageResource(0);
            cardImage.setImageResource(0);
        }
    }
}
