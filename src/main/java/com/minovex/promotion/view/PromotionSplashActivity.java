/*
 * Runs the promotion page. onCreate reads the AppModel extra, fills in the image, name and
 * description, records the show in the placement counter, and schedules a timed dismiss on the
 * shared main handler. Each exit (the missing-extra path, click and dismiss) takes the callback
 * from Promoter and clears it before reporting, so whichever exit comes first reports and any
 * later one finds null. dismissRunnable is removed by click, by dismiss and in onDestroy, so the
 * timer can't fire once the page is gone.
 */
package com.minovex.promotion.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.log.Logger;
import com.horoscope.zodiac.astrology.pro.R;
import com.minovex.promotion.MainHandler;
import com.minovex.promotion.Promoter;
import com.minovex.promotion.bean.AppModel;

/**
 * Shows the app Promoter.showSplash picked, full screen, and reports to Promoter's stored
 * callback: onShow when shown, then one of onClick (tap), onDismiss (skip, back or after
 * DISMISS_DELAY_MILLIS) or onError (no app_model); the callback is cleared with that last report.
 * <p>
 * Extra "clickable_area" has no defined values (the only caller passes 2017), so it is only
 * logged: the whole screen except the skip control is clickable.
 */
public class PromotionSplashActivity extends Activity {

    /**
     * The timer starts at the end of onCreate, so the page closes itself 5000 ms after it is shown
     * unless the user acts first.
     */
    private static final long DISMISS_DELAY_MILLIS = 5000;

    private AppModel appModel;

    /**
     * Kept as one instance in a field so that removeCallbacks matches the same Runnable that
     * postDelayed queued.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read through AppModel.CREATOR; a missing extra, or one of another type, leaves null.
        appModel = getIntent().getParcelableExtra("app_model");
        if (appModel == null) {
            Logger.d("Promoter", "app_model is null !");
            Promoter.PromoterCallback callback = takeCallback();
            if (callback != null) {
                callback.onError(new Throwable("app_model is null !"));
            }
            finish();
            return;
        }
        Logger.log("Promoter", "clickable_area = " + getIntent().getIntExtra("clickable_area", 0));

        setContentView(R.layout.promotion_splash);
        ImageView image = findViewById(R.id.promotion_image);
        TextView appName = findViewById(R.id.promotion_app_name);
        TextView description = findViewById(R.id.promotion_description);
        // Glide ties this load to the activity, so the load is dropped when the activity is
        // destroyed.
        Glide.with(this).load(appModel.imageUrl).into(image);
        appName.setText(appModel.appName);
        description.setText(appModel.description);

        // Taps on the root, and on any child without its own listener, go to click; the skip
        // control has its own listener, so its taps never reach the root.
        findViewById(R.id.promotion_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
            }
        });
        findViewById(R.id.promotion_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Records the show under "splash" with the url and appName, the same key that
        // AppModelSelector.pickAppModel reads, so the next pick favours an app shown fewer times.
        Promoter.getInstance().getPlacementCounter().recordShow("splash", appModel.url, appModel.appName);
        // Read without clearing: onShow is not the final report, and the callback must remain for
        // the click or dismiss that follows.
        Promoter.PromoterCallback callback = Promoter.getInstance().getCallback();
        if (callback != null) {
            callback.onShow(appModel);
        }
        MainHandler.getHandler().postDelayed(dismissRunnable, DISMISS_DELAY_MILLIS);
    }

    @Override
    public void onBackPressed() {
        // Goes through dismiss rather than the default finish so the caller still gets onDismiss.
        dismiss();
    }

    @Override
    protected void onDestroy() {
        // Covers the case where the page is destroyed without going through click or dismiss.
        MainHandler.getHandler().removeCallbacks(dismissRunnable);
        super.onDestroy();
    }

    /**
     * Reports the click first, so the caller's next screen opens under the promoted link.
     */
    private void click() {
        // The timer is stopped first so it can't report onDismiss after this click.
        MainHandler.getHandler().removeCallbacks(dismissRunnable);
        Promoter.PromoterCallback callback = takeCallback();
        if (callback != null) {
            callback.onClick(appModel);
        }
        // An empty url still reports the click and closes the page; it just opens nothing.
        if (!TextUtils.isEmpty(appModel.url)) {
            try {
                // ACTION_VIEW lets the system pick any app that handles the url; if there is none,
                // the exception is only logged.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appModel.url)));
            } catch (ActivityNotFoundException e) {
                Logger.log("Promoter", "can't open " + appModel.url, e);
            }
        }
        finish();
    }

    private void dismiss() {
        MainHandler.getHandler().removeCallbacks(dismissRunnable);
        Promoter.PromoterCallback callback = takeCallback();
        if (callback != null) {
            callback.onDismiss();
        }
        finish();
    }

    /**
     * Taking and clearing together makes reporting one-shot: the first exit gets the callback, and
     * any later exit gets null and stays silent.
     */
    private static Promoter.PromoterCallback takeCallback() {
        Promoter.PromoterCallback callback = Promoter.getInstance().getCallback();
        Promoter.getInstance().clearCallback();
        return callback;
    }
}
