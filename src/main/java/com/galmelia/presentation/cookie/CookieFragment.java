/*
 * Fortune-cookie screen. The cookie sits enlarged and shifted right until the user taps the card
 * or the open button, or shakes the phone. It then moves into place and plays a frame animation,
 * and half a second later it swaps to the opened image while a saying from a randomly chosen
 * CookieContent slides in with a sound. Clicks are blocked from the start of opening until the
 * slide ends. Sharing captures the cookie and result into one bitmap, shake detection follows
 * onStart and onStop, and onDestroy releases images, sounds and messages.
 */
package com.galmelia.presentation.cookie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.base.BaseFragment;
import com.galmelia.helper.ShakeDetector;
import com.galmelia.util.DensityUtils;
import com.galmelia.util.ShareUtils;
import com.galmelia.util.ViewCapture;

import daily.professional.ads.AdsManagerNew;
import daily.professional.horoscope.astrology.zodiac.daily.professional.free.App;
import daily.professional.prefs.PreferenceStore;
import daily.professional.util.AnalyticsTracker;
import daily.professional.util.ViewUtils;

import java.util.Random;

/**
 * As the ShakeListener, this fragment receives the detector's callbacks in onShakeSensorReset and
 * onShakeDetected.
 */
public class CookieFragment extends BaseFragment implements ShakeDetector.ShakeListener {

    private ImageView cookieImage;
    private ImageView backgroundImage;
    private ImageView resultImage;
    private ImageView shakeCoverGuide;

    private ViewGroup cookieContainer;
    private View resultContainer;
    private View cardView;
    private TextView contentText;
    private TextView openButton;
    private TextView resultText;
    private TextView shareButton;
    private TextView titleText;

    private AnimationDrawable openAnimation;
    private boolean notOpened = true;
    private DisplayMetrics metrics;
    /**
     * Read from preferences on each view creation with a default of true; onDestroy stores false.
     */
    private boolean showShakeIcon;

    /**
     * Main-thread handler that delays showResult; releaseResources removes its pending callbacks
     * and then nulls it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private RotateAnimation shakeAnimation;

    public static CookieFragment newInstance() {
        return new CookieFragment();
    }

    /*
    * Shake related
    * */
    private SensorManager sensorManager;
    private ShakeDetector shakeDetector;
    private SoundPool soundPool;
    /**
     * Stream ID from the last play in showResult, kept so onStop can stop that sound.
     */
    private int soundStreamId;
    private ViewGroup adContainer;

    private View cookieView;
    /**
     * Message source chosen once per instance and kept across view recreations; releaseResources
     * clears and nulls it.
     */
    private CookieContent cookieContent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.trackEventWithLabel("CookieFragment", "Flow", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        cookieView = inflater.inflate(R.layout.fragment_cookie_result, container, false);
        return cookieView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (cookieContent == null) {
            // nextInt(6) gives 0 to 5, and createCookie maps each value to one of six sources; for
            // example, 2 gives FortuneMessages.
            createCookie(new Random().nextInt(6));
            // Without a source the view is left with no views looked up, no listeners and no
            // sounds.
            if (cookieContent == null) return;
        }

        showShakeIcon = PreferenceStore.getBoolean("key_show_shake_icon", true);
        initViews();
        initSound();
        setActionBarTitle(getString(R.string.cookie_title));
    }

    /* create the cookie content of the given type */
    private void createCookie(int type) {
        // An existing source is kept, so a second call never replaces it.
        if (cookieContent != null) return;
        switch (type) {
            case 0:
                cookieContent = new ClassicCookieContent();
                break;
            case 1:
                cookieContent = new InspirationalQuotes();
                break;
            case 2:
                cookieContent = new FortuneMessages();
                break;
            case 3:
                cookieContent = new LifeAdviceMessages();
                break;
            case 4:
                cookieContent = new WisdomQuotes();
                break;
            case 5:
                cookieContent = new FriendshipFortunes();
                break;
            default:
                cookieContent = new FriendshipFortunes();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            setButtonsClickable(true);
        }
        AnalyticsTracker.trackEventWithLabel("CookieFragment", "Flow", "onResume");

    }

    private void initSound() {
        if (sensorManager == null) {
            // The service is fetched once and kept for the later registrations in onStart.
            sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        }
        // A recreated view builds a new pool; the one before is released first.
        if (soundPool != null) {
            soundPool.release();
        }
        // At most one stream plays at a time. showResult plays sample 2 and onShakeSensorReset
        // plays sample 1, which match these two loads when the pool numbers its samples from 1 in
        // load order.
        soundPool = new SoundPool(1, AudioManager.STREAM_RING, 5);
        soundPool.load(getActivity(), R.raw.shaking_voice, 1);
        soundPool.load(getActivity(), R.raw.shake_done_voice, 2);
        // A new detector is made for each view and registered at once; onStart and onStop register
        // and unregister it after that.
        shakeDetector = new ShakeDetector(this);
        shakeDetector.register(sensorManager);
    }


    protected void initViews() {
        cardView = ViewUtils.findView(cookieView, R.id.card_cookie);
        shakeCoverGuide = ViewUtils.findView(cookieView, R.id.iv_shake_cover_guide);
        titleText = ViewUtils.findView(cookieView, R.id.tv_title_cookie);
        contentText = ViewUtils.findView(cookieView, R.id.tv_content_cookie);
        openButton = ViewUtils.findView(cookieView, R.id.bt_open_cookie);
        cookieImage = ViewUtils.findView(cookieView, R.id.iv_cookie_result);
        resultText = ViewUtils.findView(cookieView, R.id.result_tv_cookie);
        resultImage = ViewUtils.findView(cookieView, R.id.iv_cookie_result_container);
        resultContainer = ViewUtils.findView(cookieView, R.id.result_container);
        cookieContainer = ViewUtils.findView(cookieView, R.id.iv_cookie_container);
        backgroundImage = ViewUtils.findView(cookieView,
                R.id.iv_cookie_bg);
        shareButton = ViewUtils.findView(cookieView, R.id.bt_share_cookie);
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Starting pose of the closed cookie: shifted right by a quarter of the converted screen
        // width and enlarged by 10 percent. For a converted width of 360 the shift is 90.
        // animateCookieOpen returns it to scale 1 and translation 0.
        cookieContainer.setTranslationX(DensityUtils.pxToDp(metrics.widthPixels) / 4);
        cookieContainer.setScaleY(1.1f);
        cookieContainer.setScaleX(1.1f);

        adContainer = ViewUtils.findView(cookieView, R.id.adContainer);
        // The ad view is keyed "cookieResult", and onDestroy clears the same key.
        AdsManagerNew.attachAdView(App.appContext, "cookieResult", adContainer, null);

        if (isAdded()) {
            titleText.setText(R.string.cookie_title);
            contentText.setText(R.string.cookie_unopen_content);
            openButton.setText(R.string.cookie_unopen_button);
        }

        // When the guide is hidden here, shakeAnimation stays null; hideShakeGuide tolerates that
        // because it only touches the animation while the guide is visible.
        if (showShakeIcon) {
            shakeAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
            shakeAnimation.setStartOffset(500);
            shakeCoverGuide.startAnimation(shakeAnimation);
        } else {
            shakeCoverGuide.setVisibility(View.GONE);
        }


        setClickListeners();
    }

    private void setClickListeners() {
        /*image shot*/
        ViewGroup shareLayout = (ViewGroup) LayoutInflater.from(getActivity())
                .inflate(R.layout.share_layout, null);
        final ImageView shareTitle = ViewUtils.findView(shareLayout, R.id.iv_title_share_layout);
        final ViewGroup shareContainer = ViewUtils.findView(shareLayout, R.id.ll_share_container);

        if (shakeAnimation != null) {
            shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // On each repeat of the shake animation, the guide is also turned to a
                    // rotation of 5 degrees over 50 ms.
                    ViewCompat.animate(shakeCoverGuide).rotation(5).setDuration(50).start();
                }
            });
        }

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notOpened) notOpened = false;
                if (shareButton.getVisibility() == View.GONE)
                    shareButton.setVisibility(View.VISIBLE);
                // Clicks stay disabled until the result slide ends, so a second tap cannot start
                // another opening in between.
                setButtonsClickable(false);
                /*hide shake icon*/
                hideShakeGuide();
                animateCookieOpen();
                AnalyticsTracker.trackEventWithLabel("CookieFragment", "ButtonClick", "OpenBtn");
            }
        });

        // Runs the same steps as the card tap, with hiding the guide first; the outcome is the
        // same.
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*hide shake icon*/
                hideShakeGuide();
                setButtonsClickable(false);
                if (notOpened) notOpened = false;
                if (shareButton.getVisibility() == View.GONE)
                    shareButton.setVisibility(View.VISIBLE);
                animateCookieOpen();
                AnalyticsTracker.trackEventWithLabel("CookieFragment", "ButtonClick", "OpenBtn");
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButtonsClickable(false);
                // The cookie container is captured at its current size and set as the share
                // layout's title image. The whole share container is then captured at the same
                // width and 140 dp taller, so the shared bitmap shows the cookie above the result
                // area. Clicks turned off here come back only on a later onResume.
                Bitmap bitmapTitle = ViewCapture.captureViewToBitmap(cookieContainer,
                        -1, cookieContainer.getWidth(), cookieContainer.getHeight());
                shareTitle.setImageBitmap(bitmapTitle);
                Bitmap bitmapResult = ViewCapture.captureViewToBitmap(shareContainer,
                        -1, cookieContainer.getWidth(), cookieContainer.getHeight() + DensityUtils.dpToPx(140));
                /*share!*/
                ShareUtils.shareImage(getActivity(), bitmapResult,
                        new ShareUtils.ShareCallback() {
                            @Override
                            public void onShareStart() {
                            }

                            @Override
                            public void onShareFinished(Uri uri) {
                            }
                        });
                AnalyticsTracker.trackEventWithLabel("CookieFragment", "ButtonClick", "ShareBtn");
            }
        });
    }

    private void animateCookieOpen() {
        // The unopened text is hidden during the move. The target is scale 1, translation X 0 and
        // Y minus a fifth of the converted width, so -72 for a width of 360.
        contentText.setVisibility(View.INVISIBLE);
        ViewCompat.animate(cookieContainer).
                scaleX(1).scaleY(1).
                translationX(0).translationY(-DensityUtils.pxToDp(metrics.widthPixels) / 5).
                setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // The fragment may have been detached during the move, so the frame
                        // animation starts only while it is still added.
                        if (isAdded()) {
                            cookieContainer.clearAnimation();
                            playOpenAnimation();
                        }
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                    }
                });
    }

    private void playOpenAnimation() {
        // The AnimationDrawable is taken from the image the first time and reused on later
        // openings, because showResult replaces the image's drawable.
        if (openAnimation == null) {
            /*show first drawable*/
            cookieImage.setImageResource(R.drawable.anim_open_cookie);
            openAnimation = (AnimationDrawable) cookieImage.getDrawable();
        } else {
            cookieImage.setImageDrawable(openAnimation);
        }
        openAnimation.start();
        // The result appears 500 ms after the frame animation starts, whatever the animation's
        // length; releaseResources drops this pending call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showResult();
            }
        }, 500);
    }

    private void showResult() {
        // The delayed call can arrive after detach, in which case nothing is touched.
        if (!isAdded()) return;
        cookieImage.clearAnimation();
        // The old drawable is cleared in several ways before the opened image is set, so the
        // animation frames leave the view.
        cookieImage.setImageDrawable(null);
        cookieImage.setImageResource(0);
        cookieImage.setImageBitmap(null);
        cookieImage.setImageResource(R.drawable.cookie_force);
        backgroundImage.setImageResource(R.drawable.cookie_bg);
        // Slides the result area in from the left by the result image's width. With a width of 300
        // it starts at -300 and reaches 0 after 500 ms, speeding up, and it stays there because
        // fill-after is set.
        final TranslateAnimation animation = new TranslateAnimation(
                -resultImage.getWidth(), 0, 0, 0);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(500);
        animation.setFillAfter(true);
        // Each opening draws a new saying; a null result keeps the previous text.
        String s = cookieContent.pickMessage();
        if (s != null) resultText.setText(s);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (soundPool != null) {
                    // Plays sample 2 once at full volume and normal rate, and keeps the stream ID
                    // for onStop.
                    soundStreamId = soundPool.play(2, 1, 1, 0, 0, 1);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setAnimationListener(null);
                // The end can arrive after the user has left and releaseResources has nulled the
                // container.
                if (resultContainer != null) {
                    resultContainer.clearAnimation();
                }
                // Lifts the click lock set when opening began.
                setButtonsClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        resultContainer.startAnimation(animation);
        // After the first opening, the button shows its opened label.
        openButton.setText(R.string.cookie_open_button);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registers again each time the fragment becomes visible; the detector is null before the
        // view is set up and after releaseResources.
        if (shakeDetector != null) {
            shakeDetector.register(sensorManager);
        }
        AnalyticsTracker.trackEventWithLabel("CookieFragment", "Flow", "onStart");
        if (getActivity() != null) {
            AnalyticsTracker.trackScreen(getActivity(), "CookieFragment");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (shakeDetector != null) {
            shakeDetector.unregister();
        }
        if (soundPool != null) {
            // Stops the last result sound so it does not keep playing after the screen is hidden.
            soundPool.stop(soundStreamId);
        }
        AnalyticsTracker.trackEventWithLabel("CookieFragment", "Flow", "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
        // Because false is stored here, the shake guide is offered only until this fragment is
        // first destroyed.
        PreferenceStore.putBoolean("key_show_shake_icon", false);
        AdsManagerNew.clearAdView("cookieResult");
        AnalyticsTracker.trackEventWithLabel("CookieFragment", "Flow", "onDestroy");
    }

    /*sensor callback*/
    @Override
    public void onShakeSensorReset() {
        // Plays sample 2's companion, sample 1, when the detector reports its reset, then hides
        // the guide; this needs the pool made by initSound.
        soundPool.play(1, 1, 1, 0, 0, 1);
        hideShakeGuide();
    }

    @Override
    public void onShakeDetected() {
        // A shake opens the cookie the same way a tap does; hiding the guide is left to
        // onShakeSensorReset.
        if (notOpened) notOpened = false;
        if (shareButton.getVisibility() == View.GONE)
            shareButton.setVisibility(View.VISIBLE);
        setButtonsClickable(false);
        animateCookieOpen();
    }

    private void hideShakeGuide() {
        if (shakeCoverGuide.getVisibility() == View.VISIBLE) {
            shakeAnimation.setAnimationListener(null);
            shakeCoverGuide.clearAnimation();
            shakeCoverGuide.setVisibility(View.GONE);
        }
    }

    private void setButtonsClickable(boolean b) {
        // Does nothing before initViews has found the views or after releaseResources has nulled
        // cardView, so lifecycle callbacks can call it at any time.
        if (shareButton == null || cardView == null || openButton == null) return;
        shareButton.setClickable(b);
        cardView.setClickable(b);
        openButton.setClickable(b);
    }

    private void releaseResources() {
        if (cookieImage != null) {
            // Each image view is emptied so its drawables are no longer held before the references
            // are dropped.
            cookieImage.setImageResource(0);
            cookieImage.setImageDrawable(null);
            cookieImage.setImageBitmap(null);
        }
        if (backgroundImage != null) {
            backgroundImage.setImageResource(0);
            backgroundImage.setImageDrawable(null);
            backgroundImage.setImageBitmap(null);
        }
        if (resultImage != null) {
            resultImage.setImageResource(0);
            resultImage.setImageDrawable(null);
            resultImage.setImageBitmap(null);
        }
        if (cookieContent != null) {
            // The list is emptied before the source is dropped, so pickMessage must not run on it
            // afterwards.
            cookieContent.clearMessages();
            cookieContent = null;
        }
        cookieImage = null;
        backgroundImage = null;
        resultImage = null;
        resultContainer = null;
        openAnimation = null;
        cardView = null;
        metrics = null;
        // Pending showResult calls are removed before the handler is nulled.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        cookieContainer = null;

        if (shakeDetector != null) {
            shakeDetector.unregister();
        }
        if (soundPool != null) {
            soundPool.release();
        }
        shakeDetector = null;
        soundPool = null;
        sensorManager = null;

        // This still works here because the guide view and shakeAnimation are not nulled above.
        hideShakeGuide();
        Runtime.getRuntime().freeMemory();
        Runtime.getRuntime().totalMemory();
    }

}
