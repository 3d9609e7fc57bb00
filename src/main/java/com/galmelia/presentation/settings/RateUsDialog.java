/*
 * Shows a star-rating dialog that routes by score: 4 or 5 stars send the user to the app's store
 * listing and mark the app rated, while 1 to 3 stars open RatingUsActivity with that score for
 * written feedback. Every star choice, the close icon and the back key dismiss the dialog, and it
 * is made non-cancelable so an outside touch does not close it.
 */
package com.galmelia.presentation.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.util.AnalyticsTracker;
import com.galmelia.util.RateUsHelper;
import com.galmelia.widget.RatingStarView;

import daily.professional.util.IntentUtils;

public class RateUsDialog extends DialogFragment {
    private View rootView;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_rating_us, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        // Kept so setupViews can find the star view and close icon; it must be set before
        // setupViews runs.
        this.rootView = view;
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // hide window title
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // transparent background
            window.setBackgroundDrawableResource(R.drawable.md_transparent);

        }
        setupViews();
        // Non-cancelable means back and outside taps no longer cancel the dialog by themselves;
        // the key listener in setupViews handles back explicitly.
        setCancelable(false);
    }

    private void showScrollDownToast() {
        Toast.makeText(getActivity(), R.string.scroll_down_rate_us, Toast.LENGTH_SHORT).show();
    }

    private void setupViews() {
        RatingStarView starView = rootView.findViewById(R.id.rateView);
        starView.setRateStarListener(new RatingStarView.OnRateStarClickListener() {
            @Override public void onStarClick(int rateScore) {
                AnalyticsTracker.trackRateClick(rateScore);
                if (rateScore >= 4) {
                    final String uri = "market://details?id=" + getActivity().getPackageName();
                    IntentUtils.openUrl(getActivity(), uri, true);
                    showScrollDownToast();
                    RateUsHelper.markRated();
                } else {
                    RatingUsActivity.start(getActivity(), rateScore);
                }
                dismiss();
            }
        });
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });
        // Returns true for back so the key is consumed after dismissing; other keys return false
        // and go on to default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    @Override public void onStart() {
        super.onStart();
    }
}
