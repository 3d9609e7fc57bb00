/*
 * Service that, when started with an action, posts a morning or evening notification and shows a
 * banner across the top of the screen through WindowManager, keeping it off screen during phone
 * calls. onStartCommand registers a call-state listener once, builds both texts and dispatches on
 * the action to showFloatWindow with a type code. showFloatWindow builds the window parameters and
 * view, wires the close and content taps, and adds the view only when no call is active. The
 * listener removes the banner and stops the service on ringing or off-hook, and adds it back on
 * idle if it was built but not shown. isShowing, wasShown, isCallIdle and layoutParams are shared
 * by these paths.
 */
package daily.professional.notification;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.log.Logger;
import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.util.AnalyticsTracker;

import daily.professional.activity.SplashActivity;
import daily.professional.util.ViewUtils;
import daily.professional.notification.receiver.NightNotificationReceiver;
import daily.professional.notification.receiver.VodNotificationReceiver;

public class FloatWindowService extends Service {
    private static final String TAG = "FloatWindowService";
    private ImageView bgImage;
    private String goodEveningText;
    private String goodMorningText;
    private WindowManager.LayoutParams layoutParams;
    /**
     * isShowing is true only after addView succeeds, and removeFloatView resets it.
     */
    private boolean isShowing = false;
    private View floatView;
    private WindowManager windowManager;
    private ImageView starImage;
    private TelephonyManager telephonyManager;
    private boolean isCallIdle = true;
    private CallStateListener phoneListener;
    /**
     * wasShown marks that a banner has been built, even if a call kept it from being added.
     */
    private boolean wasShown;

    public FloatWindowService() {
    }

    public void onCreate() {
        super.onCreate();
        // The window manager is fetched once here, before any add or remove uses it.
        this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(TAG, "onStartCommand");
        int res = super.onStartCommand(intent, flags, startId);
        // A null intent or empty action does nothing and returns the default result, for example
        // when the system restarts the service without an intent.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            // The listener is set up first, so telephonyManager exists when showFloatWindow checks
            // the current call state.
            initPhoneListener();

            this.goodMorningText = getResources().getString(R.string.good_morning_today_s_horoscopes_are_waiting_for_you);
            this.goodEveningText = getResources().getString(R.string.good_evening_today_s_horoscopes_are_waiting_for_you);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Character.toChars turns the code point into a string of one or two chars. It is
                // added at both ends of each text, only on KitKat and later.
                String emoji = emojiFromCodePoint(128536);
                this.goodMorningText = emoji + this.goodMorningText + emoji;
                this.goodEveningText = emoji + this.goodEveningText + emoji;
            }
            // Removing any earlier banner also clears isShowing, so the showFloatWindow call below
            // is not stopped by its own guard.
            removeFloatView();
            switch (intent.getAction()) {
                case "notification_vod":
                    VodNotificationReceiver.showVodNotification(this, this.goodMorningText);
                    // Type code 1001 picks the morning text and close handler, and 1002 picks the
                    // evening ones; any other action returns without posting anything.
                    showFloatWindow(1001);
                    return res;
                case "notification_night":
                    NightNotificationReceiver.showNightNotification(this, this.goodEveningText);
                    showFloatWindow(1002);
                    return res;
                default:
                    return res;
            }
        }
        return res;
    }

    private void showFloatWindow(final int type) {
        // The show is tracked before the isShowing guard, so it is counted even when the method
        // returns early.
        AnalyticsTracker.trackTopNotificationShow();
        if (isShowing) {
            Logger.debug(TAG, "Float window is showing");
            return;
        }
        // 120 dp is scaled by screen density; at density 2.0 this is 240 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
        // The wrap height is then replaced by the fixed 120 dp height.
        this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.height = height;
        layoutParams.y = -height;
        layoutParams.windowAnimations = android.R.style.Animation_Toast;

        @SuppressWarnings("deprecation")
        int TYPE_TOAST = WindowManager.LayoutParams.TYPE_TOAST;
        @SuppressWarnings("deprecation")
        int TYPE_SYSTEM_ALERT = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // API levels 20 to 23 use the toast window type, and all other levels use the system alert
        // type. For example, API 21 gets the toast type, while API 19 and API 24 get system alert.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            layoutParams.type = TYPE_TOAST;
        } else {
            layoutParams.type = TYPE_SYSTEM_ALERT;
        }


        // The view is inflated with no parent because it is attached straight to the window
        // manager.
        this.floatView = LayoutInflater.from(this).inflate(R.layout.float_window_vod, null);
        this.bgImage = ViewUtils.findView(this.floatView, R.id.img_bg);
        this.starImage = ViewUtils.findView(this.floatView, R.id.img_bg_star);

        ViewGroup parent = ViewUtils.findView(this.floatView, R.id.rl_content);
        final ImageView imageClose = ViewUtils.findView(this.floatView, R.id.img_close);
        final TextView txtContent = ViewUtils.findView(this.floatView, R.id.tv_content);
        // Any other type code leaves the text as inflated and the close button without a handler.
        switch (type) {
            case 1001:
                txtContent.setText(this.goodMorningText);
                imageClose.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Closing posts the notification again so the message stays in the shade,
                        // then removes the banner and stops the service; only the morning close is
                        // tracked.
                        VodNotificationReceiver.showVodNotification(FloatWindowService.this, FloatWindowService.this.goodMorningText);
                        FloatWindowService.this.removeFloatView();
                        FloatWindowService.this.stopSelf();
                        AnalyticsTracker.trackTopNotificationClose();
                    }
                });
                break;
            case 1002:
                txtContent.setText(this.goodEveningText);
                imageClose.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        NightNotificationReceiver.showNightNotification(FloatWindowService.this, FloatWindowService.this.goodEveningText);
                        FloatWindowService.this.removeFloatView();
                        FloatWindowService.this.stopSelf();
                    }
                });
                break;
        }
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // NEW_TASK is needed because the activity is started from a service context, not
                // from an activity.
                Intent intent = new Intent(FloatWindowService.this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FloatWindowService.this.startActivity(intent);
                FloatWindowService.this.stopSelf();
                AnalyticsTracker.trackTopNotificationClick();
            }
        });
        // Detaches any view already attached before the newly built one is added.
        removeFloatView();
        // This is set before the call check, so a banner held back by a call can still be added
        // when the line goes idle.
        wasShown = true;
        if (this.telephonyManager != null) {
            // The state is read directly because the listener may not have reported it yet; any
            // other value leaves isCallIdle unchanged.
            switch (this.telephonyManager.getCallState()) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    this.isCallIdle = false;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    this.isCallIdle = false;
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    this.isCallIdle = true;
                    break;
            }
        }
        // During a call the view is not added, and the idle callback adds it later.
        if (this.isCallIdle) {
            addFloatView(this.layoutParams);
        }
    }

    private void removeFloatView() {
        Logger.debug(TAG, "removeView");
        // removeView is called only when the view is attached, since a view without a parent is
        // not in the window manager.
        if (this.floatView != null && this.floatView.getParent() != null) {
            this.windowManager.removeView(this.floatView);
        }
        this.isShowing = false;
    }

    public void addFloatView(WindowManager.LayoutParams layoutParams) {
        try {
            // On Marshmallow and later, nothing is added without overlay permission and isShowing
            // stays false. Any exception from addView or the animation is printed and swallowed,
            // which also leaves isShowing false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    this.windowManager.addView(this.floatView, layoutParams);
                    startStarAnimation();
                    this.isShowing = true;
                }
            } else {
                this.windowManager.addView(this.floatView, layoutParams);
                startStarAnimation();
                this.isShowing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Removing the view before unregistering the listener keeps the banner from staying on
        // screen after the service ends.
        removeFloatView();
        if (this.telephonyManager != null) {
            this.telephonyManager.listen(this.phoneListener, PhoneStateListener.LISTEN_NONE);
            this.telephonyManager = null;
        }
    }

    /**
     * The cast requires the star image drawable to be Animatable; this runs inside addFloatView's
     * try block, after the view is added.
     */
    private void startStarAnimation() {
        ((Animatable) this.starImage.getDrawable()).start();
    }

    public static void stopFloatWindow(Context context) {
        // Stopping the service leads to onDestroy, which removes the banner and unregisters the
        // listener.
        context.stopService(new Intent(context, FloatWindowService.class));
    }

    private String emojiFromCodePoint(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

    private void initPhoneListener() {
        // The manager and listener are created only once per service instance, so repeated starts
        // do not register the listener twice.
        if (this.telephonyManager == null) {
            this.telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        }
        Logger.info(TAG, "PhoneListener LISTEN_CALL_STATE");
        if (this.phoneListener == null) {
            this.phoneListener = new CallStateListener();
            this.telephonyManager.listen(this.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class CallStateListener extends PhoneStateListener {
        public CallStateListener() {
            Logger.info(FloatWindowService.TAG, "PhoneListener constructor");
        }

        /**
         * Ringing and off-hook are handled the same way: a visible banner is removed and the
         * service stops; otherwise only isCallIdle changes. On idle the banner is added only if it
         * is not showing, was built, and has parameters. For example, a banner built during a
         * ringing call is held back, then added when the state turns idle.
         */
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    FloatWindowService.this.isCallIdle = false;
                    if (FloatWindowService.this.isShowing) {
                        FloatWindowService.this.removeFloatView();
                        FloatWindowService.this.stopSelf();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    FloatWindowService.this.isCallIdle = false;
                    if (FloatWindowService.this.isShowing) {
                        FloatWindowService.this.removeFloatView();
                        FloatWindowService.this.stopSelf();
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    FloatWindowService.this.isCallIdle = true;
                    if (!FloatWindowService.this.isShowing && FloatWindowService.this.wasShown && FloatWindowService.this.layoutParams != null) {
                        FloatWindowService.this.addFloatView(FloatWindowService.this.layoutParams);
                        break;
                    }
            }
        }
    }
}
