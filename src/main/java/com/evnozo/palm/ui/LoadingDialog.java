/*
 * Loading dialog that cycles three palm frames with a fade in and out, while the text "Reading"
 * gains zero to three dots. onCreate builds the views and both animations, show starts them, and
 * dismiss cancels them. Dialog.show runs onCreate the first time it is called, so the animations
 * exist by the time show starts them. The fade set restarts itself from its end callback and
 * advances the frame on each pass, until the dialog is no longer showing.
 */
package com.evnozo.palm.ui;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnozo.palm.R;

public class LoadingDialog extends Dialog {

	private static final int[] frames = new int[]{
			R.drawable.img_palm_loading_0,
			R.drawable.img_palm_loading_1,
			R.drawable.img_palm_loading_2};

	private TextView statusText;
	private ImageView loadingImage;
	private ValueAnimator dotsAnimator;
	private AnimationSet fadeSet;

	/**
	 * Grows on every fade pass and is reduced modulo the frame count in currentFrame. For example,
	 * 4 maps to frame 1.
	 */
	private int frameIndex = 0;

	public LoadingDialog(@NonNull Context context) {
		super(context, R.style.PalmLoadingDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_palm_loading);
		statusText = findViewById(R.id.text);
		loadingImage = findViewById(R.id.image);
		statusText.setText("Reading");
		loadingImage.setImageResource(currentFrame());

		setupDots();
		setupFade();
	}

	private void setupDots() {
		// The values 0 to 3 give "Reading" with that many dots. The value 4 falls to the default
		// branch and blanks the text briefly before each one-second cycle restarts.
		dotsAnimator = ValueAnimator.ofInt(0, 1, 2, 3, 4);
		dotsAnimator.setRepeatMode(ValueAnimator.RESTART);
		dotsAnimator.setRepeatCount(ValueAnimator.INFINITE);
		dotsAnimator.setDuration(1000);
		dotsAnimator.addUpdateListener(animation -> {
			String text;
			switch ((int) animation.getAnimatedValue()) {
				case 0:
					text = "Reading";
					break;
				case 1:
					text = "Reading.";
					break;
				case 2:
					text = "Reading..";
					break;
				case 3:
					text = "Reading...";
					break;
				default:
					text = "";
			}
			statusText.setText(text);
		});
	}

	private void setupFade() {
		// With false, each child keeps its own accelerate interpolator. One pass lasts 600 ms: a
		// fade in over the first 100 ms and a fade out from 400 to 600 ms.
		fadeSet = new AnimationSet(false);
		AlphaAnimation inAnimation = new AlphaAnimation(0f, 1f);
		inAnimation.setDuration(100);
		inAnimation.setInterpolator(new AccelerateInterpolator());
		AlphaAnimation outAnimation = new AlphaAnimation(1f, 0f);
		outAnimation.setDuration(200);
		outAnimation.setStartOffset(400);
		outAnimation.setInterpolator(new AccelerateInterpolator());
		fadeSet.addAnimation(inAnimation);
		fadeSet.addAnimation(outAnimation);
		fadeSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
                Log.e("ANIM", "start");
			}

			@Override
			public void onAnimationEnd(Animation animation) {
                Log.e("ANIM", "end");
				// Moves to the next frame and restarts the same set, so the loop runs until the
				// dialog is gone (cancel also ends the set and comes here).
				frameIndex++;
                loadingImage.setImageResource(currentFrame());
                if (isShowing()) {
                    loadingImage.startAnimation(fadeSet);
                }
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	@Override
	public void show() {
		super.show();
		// The fade start is posted to the image view's queue, so it runs after show has returned.
		// The dots animator starts at once.
		startFadeAnimation();
		startDots();
	}

	@Override
	public void dismiss() {
		// Dismissing first, on the UI thread, makes isShowing false before cancel triggers
		// onAnimationEnd. That callback then advances the frame but does not restart the set.
		super.dismiss();
		fadeSet.cancel();
		dotsAnimator.cancel();
	}

	private int currentFrame() {
		// Wraps the index into the three frames: 0, 1, 2, 0 and so on.
		return frames[frameIndex % frames.length];
	}

	private void startFadeAnimation() {
		loadingImage.post(() -> loadingImage.startAnimation(fadeSet));
	}

	private void startDots() {
		dotsAnimator.start();
	}

}
