/*
 * Factories for one-property ObjectAnimators that play from the start value to the end value over
 * 2 × DURATION, 400 ms, then repeat once in reverse. Each therefore ends where it started after
 * 800 ms. They are returned unstarted, for callers to combine in AnimatorSet instances.
 */
package com.galmelia.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.view.View;

public class RateAnimator {

	public static final int DURATION = 200;

	@NonNull
	public static ObjectAnimator getScaleYAnimator(View v, float from, float to) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.SCALE_Y, from, to);
		animator.setDuration(2 * DURATION);
		animator.setRepeatCount(1);
		animator.setRepeatMode(ValueAnimator.REVERSE);
		return animator;
	}
	@NonNull
	public static ObjectAnimator getScaleXAnimator(View v, float from, float to) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.SCALE_X, from, to);
		animator.setDuration(2 * DURATION);
		animator.setRepeatCount(1);
		animator.setRepeatMode(ValueAnimator.REVERSE);
		return animator;
	}
	@NonNull
	public static ObjectAnimator getAlphaAnimator(View v, float from, float to) {
		// The property is given by name here, so the animator reaches it through the view's alpha
		// setter rather than a Property object.
		ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", from, to);
		animator.setDuration(2 * DURATION);
		animator.setRepeatCount(1);
		animator.setRepeatMode(ValueAnimator.REVERSE);
		return animator;
	}
	@NonNull
	public static ObjectAnimator getTranslateYAnimator(View v, float from, float to) {
		// View.Y is the view's absolute vertical position, top plus translation, so from and to
		// are positions in the parent, not offsets.
		ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.Y, from, to);
		animator.setDuration(2 * DURATION);
		animator.setRepeatCount(1);
		animator.setRepeatMode(ValueAnimator.REVERSE);
		return animator;
	}
	@NonNull
	public static ObjectAnimator getTranslateXAnimator(View v, float from, float to) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.X, from, to);
		animator.setDuration(2 * DURATION);
		animator.setRepeatCount(1);
		animator.setRepeatMode(ValueAnimator.REVERSE);
		return animator;
	}


}
