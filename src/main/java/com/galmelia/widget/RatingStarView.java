/*
 * Shows a row of five stars and a hand image that loops a rating hint, and reports taps as a score
 * from one to five. The layout is inflated at once, but child lookup, click wiring and the first
 * cycle wait 300 ms in a posted runnable. Each cycle fades stars two to five in one after another,
 * moves the hand onto the fifth star and back while it fades and shrinks, then fades those stars
 * out and starts the next cycle. isOnDestroy and the animatorSet field decide whether a cycle may
 * start or continue.
 */
package com.galmelia.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.callback.AnimationEndListener;

import daily.professional.util.ViewUtils;

public class RatingStarView extends FrameLayout {

	private LinearLayout starContentRoot;
	private ImageView starImg2;
	private ImageView starImg3;
	private ImageView starImg4;
	private ImageView starImg5;
	private ImageView handImg;
	private OnRateStarClickListener mListener;
	private AnimatorSet animatorSet;
	private static final int DURATION = 200;

	public RatingStarView(@NonNull Context context) {
		this(context, null);
	}

	public RatingStarView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RatingStarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	protected void init() {
		inflate(getContext(), R.layout.view_rate_star, this);
		postDelayed(new Runnable() {
			@Override
			public void run() {
				initViewRateUs();
			}
		}, 300);
	}

	public void setRateStarListener(OnRateStarClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		isOnDestroy = false;
		if (animatorSet != null) {
			animatorSet.cancel();
			animatorSet = null;
		}
		// Once the views are found (300 ms after init), a view attached again starts a new cycle.
		if (starImg2 != null) {
			animateStar();
		}
	}

	/**
	 * Set while detached. It is checked before each cycle and before a cycle restarts, so no new
	 * cycle begins off the window.
	 */
	boolean isOnDestroy = false;

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		isOnDestroy = true;
	}

	private void initViewRateUs() {
		handImg = ViewUtils.findView(this, R.id.img_hand);
		starContentRoot = ViewUtils.findView(this, R.id.ll_star);
		ImageView starImg1 = ViewUtils.findView(this, R.id.img_star1);
		starImg2 = ViewUtils.findView(this, R.id.img_star2);
		starImg3 = ViewUtils.findView(this, R.id.img_star3);
		starImg4 = ViewUtils.findView(this, R.id.img_star4);
		starImg5 = ViewUtils.findView(this, R.id.img_star5);
		starImg1.setOnClickListener(new OnStarClickListener());
		starImg2.setOnClickListener(new OnStarClickListener());
		starImg3.setOnClickListener(new OnStarClickListener());
		starImg4.setOnClickListener(new OnStarClickListener());
		starImg5.setOnClickListener(new OnStarClickListener());
		animateStar();

	}

	private void animateStar() {
		if (isOnDestroy) {
			return;
		}

		// Each cycle builds a new set. The field keeps the latest one so onAttachedToWindow can
		// cancel it; a cancelled cycle does not start another.
		animatorSet = new AnimatorSet();
		final AnimatorSet cycle = animatorSet;
		ObjectAnimator alphaStar2 = ObjectAnimator.ofFloat(starImg2, "alpha", 0, 1);
		alphaStar2.setDuration(DURATION);
		ObjectAnimator alphaStar3 = ObjectAnimator.ofFloat(starImg3, "alpha", 0, 1);
		alphaStar3.setDuration(DURATION);
		ObjectAnimator alphaStar4 = ObjectAnimator.ofFloat(starImg4, "alpha", 0, 1);
		alphaStar4.setDuration(DURATION);
		ObjectAnimator alphaStar5 = ObjectAnimator.ofFloat(starImg5, "alpha", 0, 1);
		alphaStar5.setDuration(DURATION);
		// The hand starts at the row's right edge and moves left by half the fifth star's width.
		// Vertically, it starts one hand height below the row's bottom and rises to half a star
		// below the row's top. These sizes are read when each cycle starts.
		ObjectAnimator translateXAnimator = RateAnimator
				.getTranslateXAnimator(handImg, starContentRoot.getRight(), starContentRoot.getRight() - starImg5.getWidth() / 2);
		ObjectAnimator translateYAnimator = RateAnimator
				.getTranslateYAnimator(handImg, starContentRoot.getBottom() + handImg.getHeight(), starContentRoot.getTop() + starImg5
						.getHeight() / 2);
		ObjectAnimator alpha = RateAnimator.getAlphaAnimator(handImg, 0, 1);
		ObjectAnimator scaleX08 = RateAnimator.getScaleXAnimator(handImg, 1.f, 0.8f);
		ObjectAnimator scaleY08 = RateAnimator.getScaleYAnimator(handImg, 1.f, 0.8f);
		// Each hand animator reverses once, so this group lasts 800 ms and leaves the hand where
		// it began, at alpha 0 and full scale.
		AnimatorSet set = new AnimatorSet();
		set.playTogether(scaleX08, scaleY08);
		AnimatorSet set1 = new AnimatorSet();
		set1.play(translateXAnimator).with(translateYAnimator).with(alpha).with(set);
		set1.addListener(new AnimationEndListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The fade-out runs on each star's ViewPropertyAnimator, and all four fades take
				// 400 ms. Only the fifth star's end triggers the restart.
				starImg2.animate().alpha(0).setDuration(2 * DURATION).start();
				starImg3.animate().alpha(0).setDuration(2 * DURATION).start();
				starImg4.animate().alpha(0).setDuration(2 * DURATION).start();
				starImg5.animate().alpha(0).setDuration((2 * DURATION)).setListener(new AnimationEndListener() {
					@Override
					public void onAnimationEnd(Animator animation) {
						if (!isOnDestroy && animatorSet == cycle) {
							animateStar();
						}
					}
				}).start();
			}
		});
		// Per cycle, the four 200 ms fades take 800 ms, the hand group takes 800 ms and the
		// fade-out takes 400 ms, about two seconds per loop.
		animatorSet.playSequentially(alphaStar2, alphaStar3, alphaStar4, alphaStar5, set1);
		animatorSet.start();
	}

	private class OnStarClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onRateClicked(v);
		}
	}

	/**
	 * Does nothing without a listener. Stars one to four map to their own number, and any other
	 * view, the fifth star included, scores 5.
	 */
	private void onRateClicked(View v) {
		if (mListener == null) {
			return;
		}
		int rate = 5;
		switch (v.getId()) {
			case R.id.img_star1:
				rate = 1;
				break;
			case R.id.img_star2:
				rate = 2;
				break;
			case R.id.img_star3:
				rate = 3;
				break;
			case R.id.img_star4:
				rate = 4;
				break;
			default:
				break;
		}
		mListener.onStarClick(rate);
	}

	public interface OnRateStarClickListener {

		void onStarClick(int star);
	}

}
