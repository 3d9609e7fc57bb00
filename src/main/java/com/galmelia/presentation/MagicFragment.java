/*
 * Runs a shake-to-answer ball screen: a device shake or a tap on the ball starts a five-second
 * decelerating wobble of the play view, and that animator's start and end callbacks drive the
 * rest. At the start, the shown answer and its background text rotate, shrink, fade and drift up
 * and right, the shake sound plays and the skin panel slides off-screen. At the end, the answer
 * art animates back and a randomly picked answer image is loaded into it. The resultPending flag
 * is set when a wobble is requested and cleared when the answer has finished animating in, and it
 * turns away shakes and taps in between. The shake detector is registered while the fragment is
 * started, and onDestroy frees the sensor and sound objects and stores that the shake hint should
 * not show again.
 */
package com.galmelia.presentation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.adapter.MagicEightSkinAdapter;
import com.galmelia.base.BaseFragment;
import com.galmelia.callback.AnimationEndListener;
import com.galmelia.helper.ShakeDetector;
import com.galmelia.util.DensityUtils;
import daily.professional.util.IntentUtils;
import com.galmelia.widget.OnTouchRecyclerView;
import com.galmelia.widget.WrapContentLinearLayoutManager;

import daily.professional.prefs.PreferenceStore;
import daily.professional.util.AnalyticsTracker;
import daily.professional.util.ViewUtils;

import java.util.Random;

public class MagicFragment extends BaseFragment implements View.OnClickListener, ShakeDetector.ShakeListener {
    private View layoutView;

    private ImageView shakeCoverGuide;
    private ImageView magicBall;
    private ImageView resultImage;
    private ImageView bgTextImage;
    private OnTouchRecyclerView bottomRecyclerView;
    private View recyclerContainer;
    private View bottomRecycleCover;
    private ImageView moreIcon;
    private View playButton;
    private Random random;
    private MagicEightSkinAdapter skinAdapter;
    private AnimatorSet resultOutAnimator;
    private AnimatorSet resultInAnimator;
    private ObjectAnimator ballShakeAnimator;
    private ObjectAnimator panelShowAnimator;
    private ObjectAnimator panelHideAnimator;

    /**
     * Stream ID returned by the last play call, kept so onStop can stop the sound mid-shake.
     */
    private int soundStreamId;
    /**
     * Translation that puts the bottom panel just out of view: the container's height plus 10 dp,
     * recomputed on every layout pass. onClick and the wobble's start callback treat a
     * translationY equal to this value as hidden.
     */
    private int panelOffsetY;

    /**
     * Distances from dimension resources. The answer and background text move right and up by
     * these while animating out, and back by them while animating in.
     */
    private float moveDistanceX;
    private float moveDistanceY;

    /**
     * True from a shake or ball tap until the answer's in animation ends in an active fragment;
     * while it is true, onShakeDetected and ball taps do nothing. Example: a shake at 0 s sets it,
     * the wobble ends at 5 s, and the 1 s in animation ends at 6 s and clears it.
     */
    private boolean resultPending;
    /**
     * Read from preferences with a default of true, so the rocking hint shows until onDestroy
     * first writes false.
     */
    private boolean showShakeGuide;
    /**
     * Lets the layout listener set the panel's starting translation once, while later layout
     * passes only refresh panelOffsetY.
     */
    private boolean bottomPanelPositioned;
    private boolean soundEnabled = true;


    private RotateAnimation shakeAnimation;
    private SensorManager sensorManager;
    private ShakeDetector shakeDetector;
    private SoundPool soundPool;

    /**
     * Counts answers that finished animating in while the fragment was active.
     */
    private int answerCount;

    /**
     * Keys run from 0 to 19 with no gaps, so random.nextInt(size()) always lands on a key: a size
     * of 20 gives 0 to 19. A new answer needs the next key, 20, because a gap would make get
     * return null for the missing key.
     */
    private SparseArray<Integer> resultDrawables = new SparseArray<Integer>() {
        {
            put(0, R.drawable.result_0);
            put(1, R.drawable.result_1);
            put(2, R.drawable.result_2);
            put(3, R.drawable.result_3);
            put(4, R.drawable.result_4);
            put(5, R.drawable.result_5);
            put(6, R.drawable.result_6);
            put(7, R.drawable.result_7);
            put(8, R.drawable.result_8);
            put(9, R.drawable.result_9);
            put(10, R.drawable.result_10);
            put(11, R.drawable.result_11);
            put(12, R.drawable.result_12);
            put(13, R.drawable.result_13);
            put(14, R.drawable.result_14);
            put(15, R.drawable.result_15);
            put(16, R.drawable.result_16);
            put(17, R.drawable.result_17);
            put(18, R.drawable.result_18);
            put(19, R.drawable.result_19);
        }
    };

    /**
     * Attaches an empty argument bundle.
     */
    public static MagicFragment newInstance() {
        MagicFragment magicFragment = new MagicFragment();
        Bundle args = new Bundle();
        magicFragment.setArguments(args);
        return magicFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.trackEventWithLabel("MagicFragment", "Flow", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.fragment_magic_result, container, false);
        return layoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        random = new Random();
        showShakeGuide = PreferenceStore.getBoolean("key_show_magic_shake_icon", true);

        moveDistanceX = getResources().getDimension(R.dimen.distance_result_move_x);
        moveDistanceY = getResources().getDimension(R.dimen.distance_result_move_y);
        bindViews();
        // Runs after bindViews because shake callbacks such as onShakeSensorReset reach into
        // shakeCoverGuide.
        initShakeDetection();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackEventWithLabel("MagicStartFragment", "Flow", "onResume");
    }

    /**
     * Gets the sensor service once, builds a one-stream sound pool on the ring stream and loads
     * the shake sound, then creates a detector that reports to this fragment and registers it.
     * Both the service lookup and the sound load go through getActivity, so the fragment must be
     * attached.
     */
    private void initShakeDetection() {
        if (sensorManager == null)
            sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // A recreated view builds a new pool; the one before is released first.
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = new SoundPool(1, AudioManager.STREAM_RING, 5);
        // load hands back an ID for the sample; the wobble's start callback plays sound ID 1.
        soundPool.load(getActivity(), R.raw.shaking, 1);
        shakeDetector = new ShakeDetector(this);
        shakeDetector.register(sensorManager);
    }

    /**
     * Looks up the views in the inflated layout and loads the ball and background-text art with
     * Glide. Depending on showShakeGuide, it either starts the hint's rocking after a 500 ms delay
     * or hides the hint.
     */
    private void bindViews() {
        shakeCoverGuide = ViewUtils.findView(layoutView, R.id.iv_shake_cover_guide);
        magicBall = ViewUtils.findView(layoutView, R.id.magic_ball);
        moreIcon = ViewUtils.findView(layoutView, R.id.ic_more);
        playButton = ViewUtils.findView(layoutView, R.id.play_view);
        resultImage = ViewUtils.findView(layoutView, R.id.text_result);
        bottomRecyclerView = ViewUtils.findView(layoutView, R.id.bottom_recycle_view);
        recyclerContainer = ViewUtils.findView(layoutView, R.id.recycler_view_container);
        bgTextImage = ViewUtils.findView(layoutView, R.id.bg_text);
        bottomRecycleCover = ViewUtils.findView(layoutView, R.id.bottom_recycle_cover_view);

        Glide.with(getContext()).load(R.drawable.magic_ball_1).into(magicBall);
        Glide.with(getContext()).load(R.drawable.bg_text_1).into(bgTextImage);

        if (showShakeGuide) {
            shakeAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
            shakeAnimation.setStartOffset(500);
            shakeCoverGuide.startAnimation(shakeAnimation);
        } else {
            shakeCoverGuide.setVisibility(View.GONE);
        }

        // Runs after the hint animation is loaded, because initListeners attaches the repeat
        // callback only when shakeAnimation is non-null.
        initListeners();
        initBottomPanel();
    }

    private void initBottomPanel() {
        // The listener stays attached, so it runs on every layout pass. Example: if the container
        // measures 200 px and dpToPx(10) returns 30, panelOffsetY is 230, and on the first pass
        // only the panel is moved down by 230 so it starts hidden.
        recyclerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                panelOffsetY = recyclerContainer.getHeight() + DensityUtils.dpToPx(10);
                if (!bottomPanelPositioned) {
                    recyclerContainer.setTranslationY(panelOffsetY);
                    bottomPanelPositioned = true;
                }
            }
        });
        // Skins are listed in a horizontal row inside the panel.
        skinAdapter = new MagicEightSkinAdapter();
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bottomRecyclerView.setLayoutManager(linearLayoutManager);
        bottomRecyclerView.setAdapter(skinAdapter);
    }

    private void initListeners() {
        if (shakeAnimation != null) {
            // Each repeat of the hint animation also turns the hint to 5 degrees over 50 ms.
            shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    ViewCompat.animate(shakeCoverGuide).rotation(5).setDuration(50).start();
                }
            });
        }

        // All three views report to onClick, which picks the action by view ID. The cover view's
        // ID has no case there, so its clicks end in the default branch.
        if (magicBall != null) {
            magicBall.setOnClickListener(this);
        }

        if (moreIcon != null) {
            moreIcon.setOnClickListener(this);
        }

        if (bottomRecycleCover != null) {
            bottomRecycleCover.setOnClickListener(this);
        }
    }

    /**
     * Builds the slide-down animator on first use, from the panel's translationY at that moment to
     * panelOffsetY over 300 ms, and starts it. Later calls restart the same animator, so both ends
     * stay as captured on the first call even if a later layout changes panelOffsetY. When the
     * slide ends, the more icon switches to its show image.
     */
    private void hidePanel() {
        if (panelHideAnimator == null) {
            panelHideAnimator = ObjectAnimator.ofFloat(recyclerContainer, "translationY",
                    recyclerContainer.getTranslationY(), panelOffsetY);
            panelHideAnimator.setDuration(300);
            panelHideAnimator.start();
            panelHideAnimator.addListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (moreIcon != null) {
                        moreIcon.setImageResource(R.drawable.ic_show_more);
                    }
                }
            });
        } else {
            panelHideAnimator.start();
        }
    }

    /**
     * Mirrors hidePanel: the first call fixes a 500 ms slide from the current translationY to 0,
     * and later calls replay it. When the slide ends, the more icon switches to its hide image.
     */
    private void showPanel() {
        if (panelShowAnimator == null) {
            panelShowAnimator = ObjectAnimator.ofFloat(recyclerContainer, "translationY",
                    recyclerContainer.getTranslationY(), 0);
            panelShowAnimator.setDuration(500);
            panelShowAnimator.start();
            panelShowAnimator.addListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (moreIcon != null) {
                        moreIcon.setImageResource(R.drawable.ic_hide_more);
                    }
                }
            });
        } else {
            panelShowAnimator.start();
        }
    }

    /**
     * Only the first view passed is animated, since the animator is built once and reused; a
     * repeat call starts it again only when it is not already running. The keyframes swing left 60
     * dp, right 42, left 25 and right 12, returning to 0 between each. The decelerate interpolator
     * spends less of the 5000 ms on the early swings.
     */
    private void shakeView(View v) {
        if (ballShakeAnimator == null) {
            ballShakeAnimator = ObjectAnimator.ofFloat(v, "translationX",
                    new float[]{0, DensityUtils.dpToPx(-60), 0, DensityUtils.dpToPx(42), 0,
                            DensityUtils.dpToPx(-25), 0, DensityUtils.dpToPx(12), 0});
            ballShakeAnimator.setDuration(5000);
            ballShakeAnimator.setInterpolator(new DecelerateInterpolator());
            ballShakeAnimator.addListener(new AnimationEndListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Each callback checks isFragmentActive before touching views or sound, since
                    // the callbacks fire up to 5 s after the shake.
                    if (IntentUtils.isFragmentActive(MagicFragment.this)) {
                        playResultOut();
                        if (soundPool != null && soundEnabled) {
                            // Plays sound ID 1 at full left and right volume, priority 0, no loop
                            // and normal rate.
                            soundStreamId = soundPool.play(1, 1, 1, 0, 0, 1);
                        }
                        // Slides the panel away unless it already sits exactly at the hidden
                        // offset.
                        if (recyclerContainer.getTranslationY() != panelOffsetY) {
                            hidePanel();
                        }
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (IntentUtils.isFragmentActive(MagicFragment.this)) {
                        showResult();
                        // The answer image is picked after the in animation has been started, so
                        // Glide fills the image while it fades in.
                        int pos = random.nextInt(resultDrawables.size());
                        Glide.with(getContext()).load(resultDrawables.get(pos)).into(resultImage);
                    }
                }
            });
            ballShakeAnimator.start();
        } else if (!ballShakeAnimator.isRunning()) {
            ballShakeAnimator.start();
        }
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    /**
     * Builds and starts the in animation for the first answer; afterwards it replays that
     * animation unless it is still running. A null resultImage skips the step.
     */
    private void showResult() {
        if (resultImage != null) {
            if (resultInAnimator == null) {
                playResultIn();
            } else if (!resultInAnimator.isRunning()) {
                resultInAnimator.start();
            }
        }
    }

    /**
     * Runs twelve animators together for 2000 ms. The answer fades to 0 and the background text to
     * 0.3, both turn to -90 degrees and shrink to 0.7, and both move moveDistanceX right and
     * moveDistanceY up. The set is built on the first wobble and replayed after that, so it ends 3
     * s before the 5 s wobble ends and the in animation begins.
     */
    private void playResultOut() {
        if (resultOutAnimator == null) {
            resultOutAnimator = new AnimatorSet();
            ObjectAnimator resultAlpha = ObjectAnimator.ofFloat(resultImage, "alpha", 1, 0);
            ObjectAnimator bgTextAlpha = ObjectAnimator.ofFloat(bgTextImage, "alpha", 1, 0.3f);
            ObjectAnimator resultRotation = ObjectAnimator.ofFloat(resultImage, "rotation", 0, -90);
            ObjectAnimator bgTextRotation = ObjectAnimator.ofFloat(bgTextImage, "rotation", 0, -90);
            ObjectAnimator resultScaleX = ObjectAnimator.ofFloat(resultImage, "scaleX", 1, 0.7f);
            ObjectAnimator bgTextScaleX = ObjectAnimator.ofFloat(bgTextImage, "scaleX", 1, 0.7f);
            ObjectAnimator resultScaleY = ObjectAnimator.ofFloat(resultImage, "scaleY", 1, 0.7f);
            ObjectAnimator bgTextScaleY = ObjectAnimator.ofFloat(bgTextImage, "scaleY", 1, 0.7f);
            ObjectAnimator resultTranslationX = ObjectAnimator.ofFloat(resultImage, "translationX", 0, moveDistanceX);
            ObjectAnimator bgTextTranslationX = ObjectAnimator.ofFloat(bgTextImage, "translationX", 0, moveDistanceX);
            ObjectAnimator resultTranslationY = ObjectAnimator.ofFloat(resultImage, "translationY", 0, -moveDistanceY);
            ObjectAnimator bgTextTranslationY = ObjectAnimator.ofFloat(bgTextImage, "translationY", 0, -moveDistanceY);
            resultOutAnimator.setDuration(2000);
            resultOutAnimator.play(resultAlpha).with(bgTextAlpha).with(resultRotation).with(bgTextRotation)
                    .with(resultScaleX).with(bgTextScaleX).with(resultScaleY).with(bgTextScaleY)
                    .with(resultTranslationX).with(bgTextTranslationX)
                    .with(resultTranslationY).with(bgTextTranslationY);
            resultOutAnimator.start();
        } else {
            resultOutAnimator.start();
        }
    }

    /**
     * Reverses playResultOut over 1000 ms, returning both views to full alpha, rotation 0, scale 1
     * and no offset. Its end callback is the only place resultPending is cleared, so a new shake
     * is accepted only after the answer is fully shown.
     */
    private void playResultIn() {
        resultInAnimator = new AnimatorSet();
        ObjectAnimator resultAlpha = ObjectAnimator.ofFloat(resultImage, "alpha", 0, 1);
        ObjectAnimator bgTextAlpha = ObjectAnimator.ofFloat(bgTextImage, "alpha", 0.3f, 1);
        ObjectAnimator resultRotation = ObjectAnimator.ofFloat(resultImage, "rotation", -90, 0);
        ObjectAnimator bgTextRotation = ObjectAnimator.ofFloat(bgTextImage, "rotation", -90, 0);
        ObjectAnimator resultScaleX = ObjectAnimator.ofFloat(resultImage, "scaleX", 0.7f, 1);
        ObjectAnimator bgTextScaleX = ObjectAnimator.ofFloat(bgTextImage, "scaleX", 0.7f, 1);
        ObjectAnimator resultScaleY = ObjectAnimator.ofFloat(resultImage, "scaleY", 0.7f, 1);
        ObjectAnimator bgTextScaleY = ObjectAnimator.ofFloat(bgTextImage, "scaleY", 0.7f, 1);
        ObjectAnimator resultTranslationX = ObjectAnimator.ofFloat(resultImage, "translationX", moveDistanceX, 0);
        ObjectAnimator bgTextTranslationX = ObjectAnimator.ofFloat(bgTextImage, "translationX", moveDistanceX, 0);
        ObjectAnimator resultTranslationY = ObjectAnimator.ofFloat(resultImage, "translationY", -moveDistanceY, 0);
        ObjectAnimator bgTextTranslationY = ObjectAnimator.ofFloat(bgTextImage, "translationY", -moveDistanceY, 0);
        resultInAnimator.setDuration(1000);
        resultInAnimator.play(resultAlpha).with(bgTextAlpha).with(resultRotation).with(bgTextRotation)
                .with(resultScaleX).with(bgTextScaleX).with(resultScaleY).with(bgTextScaleY)
                .with(resultTranslationX).with(bgTextTranslationX).with(resultTranslationY).with(bgTextTranslationY);
        resultInAnimator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (IntentUtils.isFragmentActive(MagicFragment.this)) {
                    answerCount++;
                    resultPending = false;
                }
            }
        });
        resultInAnimator.start();
    }


    /**
     * Does nothing if the play view was not found; otherwise it starts the wobble and logs the
     * play event.
     */
    private void playShake() {
        if (playButton != null) {
            shakeView(playButton);
            AnalyticsTracker.trackEventWithLabel("MagicStartFragment", "ButtonClick", "PlayBtn");
        }
    }

    /**
     * Re-registers the detector each time the fragment becomes visible; the first onStart follows
     * onViewCreated, which has already registered it once.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (shakeDetector != null) {
            shakeDetector.register(sensorManager);
        }
        AnalyticsTracker.trackEventWithLabel("MagicStartFragment", "Flow", "onStart");
        if (getActivity() != null) {
            AnalyticsTracker.trackScreen(getActivity(), "MagicStartFragment");
        }
    }

    /**
     * Stops sensor callbacks and cuts off any shake sound still playing while the fragment is
     * hidden.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (shakeDetector != null) {
            shakeDetector.unregister();
        }
        if (soundPool != null) {
            soundPool.stop(soundStreamId);
        }
        AnalyticsTracker.trackEventWithLabel("MagicStartFragment", "Flow", "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
        // After the first destroy, the rocking hint is not shown again, because showShakeGuide
        // reads this key on the next view creation.
        PreferenceStore.putBoolean("key_show_magic_shake_icon", false);
        AnalyticsTracker.trackEventWithLabel("MagicStartFragment", "Flow", "onDestroy");
    }

    @Override
    public void onShakeSensorReset() {
        hideShakeGuide();
    }

    /**
     * Ignored while an answer is pending. Unlike a ball tap, it does not hide the hint here;
     * onShakeSensorReset does that instead.
     */
    @Override
    public void onShakeDetected() {
        if (!resultPending) {
            playShake();
            resultPending = true;
        }
    }

    /**
     * Acts only while the hint is visible and its animation was loaded, so a hint hidden by
     * preference is left alone. It is called on sensor reset, on a ball tap and during teardown.
     */
    private void hideShakeGuide() {
        if (shakeCoverGuide.getVisibility() == View.VISIBLE && shakeAnimation != null) {
            shakeAnimation.setAnimationListener(null);
            shakeCoverGuide.clearAnimation();
            shakeCoverGuide.setVisibility(View.GONE);
        }
    }

    /**
     * Undoes initShakeDetection: the detector is unregistered and dropped, the sound pool is
     * released and dropped, the sensor manager is cleared and the hint is stopped. A later
     * initShakeDetection fetches the sensor service again because sensorManager is null.
     */
    private void releaseResources() {
        if (shakeDetector != null) {
            shakeDetector.unregister();
            shakeDetector = null;
        }

        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }

        sensorManager = null;
        hideShakeGuide();

        Runtime.getRuntime().freeMemory();
        Runtime.getRuntime().totalMemory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_more:
                if (recyclerContainer != null) {
                    // Only exact equality with panelOffsetY counts as hidden, so only a fully
                    // hidden panel is shown. Any other translation, including one mid-slide,
                    // starts the hide.
                    if (recyclerContainer.getTranslationY() == panelOffsetY) {
                        showPanel();
                    } else {
                        hidePanel();
                    }
                }
                break;
            // Uses the same gate as onShakeDetected, but a tap also removes the hint straight
            // away.
            case R.id.magic_ball:
                if (!resultPending) {
                    playShake();
                    hideShakeGuide();
                    resultPending = true;
                }
                break;
            default:
                break;
        }
    }
}
