/*
 * Lets the user pick two zodiac signs from twelve sign views and opens a match result for the
 * pair. Each tap in onClick maps the view id to a lowercase sign key. The first tap fills
 * leftSign; the second fills rightSign and calls submitMatch, which starts the result screen
 * through CommonActivity and clears both keys 200 ms later. refreshSlots redraws the left and
 * right slots from those two fields after every change, showing the sign image when a key is set
 * and the placeholder label otherwise.
 */
package com.galmelia.presentation.match;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.log.Logger;
import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.presentation.CommonActivity;

import daily.professional.util.ViewUtils;

public class FragmentMatch extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; every lookup in setupViews and refreshSlots goes through it, so
     * it must be assigned before either runs.
     */
    private View rootView;
    /**
     * Lowercase sign key for the left slot. Null or empty means nothing is picked yet, which also
     * tells onClick that the next tap fills this slot.
     */
    private String leftSign;
    /**
     * Set only by the second tap, so it is non-null only between that tap and the delayed clear in
     * submitMatch.
     */
    private String rightSign;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_match, container, false);
        setupViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // Stays null if the id matches none of the twelve cases; setupViews registers this
        // listener only on those twelve views, so a known key is always set.
        String sign = null;
        switch (view.getId()) {
            case R.id.ic_tv_aries:
                sign = "aries";
                break;
            case R.id.ic_tv_taurus:
                sign = "taurus";
                break;
            case R.id.ic_tv_gemini:
                sign = "gemini";
                break;
            case R.id.ic_tv_cancer:
                sign = "cancer";
                break;
            case R.id.ic_tv_leo:
                sign = "leo";
                break;
            case R.id.ic_tv_virgo:
                sign = "virgo";
                break;
            case R.id.ic_tv_libra:
                sign = "libra";
                break;
            case R.id.ic_tv_scorpio:
                sign = "scorpio";
                break;
            case R.id.ic_tv_sagittarius:
                sign = "sagittarius";
                break;
            case R.id.ic_tv_capricorn:
                sign = "capricorn";
                break;
            case R.id.ic_tv_aquarius:
                sign = "aquarius";
                break;
            case R.id.ic_tv_pisces:
                sign = "pisces";
                break;
        }
        // First tap picks the left sign, the second one the right sign and starts the match
        if (TextUtils.isEmpty(leftSign)) {
            leftSign = sign;
            rightSign = null;
        } else {
            // Example: tapping leo then virgo gives leftSign "leo" and rightSign "virgo", and
            // submitMatch opens the result for that pair. While leftSign is still set, another tap
            // before the delayed clear replaces rightSign and submits again.
            rightSign = sign;
            submitMatch();
        }
        // Runs after submitMatch as well, so the chosen pair stays visible until the delayed clear
        // redraws the empty slots.
        refreshSlots();
    }

    private void setupViews() {
        // Both keys are cleared on each view creation, so a recreated view starts with empty slots
        // whatever values were left from an earlier view.
        leftSign = null;
        rightSign = null;
        refreshSlots();

        ViewUtils.findView(rootView, R.id.ic_tv_aries).setOnClickListener(this);
        ViewUtils.findView(rootView, R.id.ic_tv_taurus).setOnClickListener(this);
        ViewUtils.findView(rootView, R.id.ic_tv_gemini).setOnClickListener(this);
        ViewUtils.findView(rootView, R.id.ic_tv_cancer).setOnClickListener(this);
        ViewUtils.findView(rootView, R.id.ic_tv_leo).setOnClickListener(this);
        ViewUtils.findView(rootView, R.id.ic_tv_virgo).setOnClickListener(this);
        ViewUtils.findView(rootView, R.id.ic_tv_libra).setOnClickListener(this);
        ViewUtils.findView(rootView, R.id.ic_tv_scorpio).setOnClickListener(this);
        ViewUtils.findView(rootView, R.id.ic_tv_sagittarius).setOnClickListener(this);
        ViewUtils.findView(rootView, R.id.ic_tv_capricorn).setOnClickListener(this);
        ViewUtils.findView(rootView, R.id.ic_tv_aquarius).setOnClickListener(this);
        ViewUtils.findView(rootView, R.id.ic_tv_pisces).setOnClickListener(this);
    }

    /**
     * Looks the views up again and attaches fresh listeners on every call; setOnClickListener
     * replaces the previous listener, so repeated calls do not stack handlers.
     */
    private void refreshSlots() {
        final ImageView leftImage = ViewUtils.findView(rootView, R.id.match_image_left);
        final TextView leftLabel = ViewUtils.findView(rootView, R.id.match_label_left);
        // Clears only the left key and its visibility, with no refreshSlots call; the next sign
        // tap then fills the left slot again because leftSign is empty.
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftImage.setVisibility(View.GONE);
                leftLabel.setVisibility(View.VISIBLE);
                leftSign = null;
            }
        });
        leftLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The prompt appears only while the image is hidden, meaning no sign is chosen for
                // this slot.
                if (leftImage.getVisibility() == View.GONE) {
                    Snackbar.make(rootView, getResources().getString(R.string.chose_horoscope), Snackbar.LENGTH_SHORT).show();
                }
            }
        });
        if (TextUtils.isEmpty(leftSign)) {
            leftImage.setVisibility(View.GONE);
            leftLabel.setVisibility(View.VISIBLE);
        } else {
            leftImage.setVisibility(View.VISIBLE);
            // Called only for a non-empty key, so the string switch in setSignImage never receives
            // null from here.
            setSignImage(leftImage, leftSign);
            leftLabel.setVisibility(View.GONE);
        }

        final ImageView rightImage = ViewUtils.findView(rootView, R.id.match_image_right);
        final TextView rightLabel = ViewUtils.findView(rootView, R.id.match_label_right);
        // The right slot gets a label listener only; a chosen right sign is cleared by the delayed
        // reset in submitMatch.
        rightLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rightImage.getVisibility() == View.GONE) {
                    Snackbar.make(rootView, getResources().getString(R.string.chose_horoscope), Snackbar.LENGTH_SHORT).show();
                }
            }
        });
        if (TextUtils.isEmpty(rightSign)) {
            rightImage.setVisibility(View.GONE);
            rightLabel.setVisibility(View.VISIBLE);
        } else {
            rightImage.setVisibility(View.VISIBLE);
            setSignImage(rightImage, rightSign);
            rightLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a lowercase key to its drawable; a key outside the twelve cases leaves the image
     * unchanged, and a null key would throw, since a String switch dereferences its argument.
     */
    private void setSignImage(ImageView imageView, String sign) {
        switch (sign) {
            case "aries":
                imageView.setImageResource(R.drawable.ic_aries);
                break;
            case "taurus":
                imageView.setImageResource(R.drawable.ic_taurus);
                break;
            case "gemini":
                imageView.setImageResource(R.drawable.ic_gemini);
                break;
            case "cancer":
                imageView.setImageResource(R.drawable.ic_cancer);
                break;
            case "leo":
                imageView.setImageResource(R.drawable.ic_leo);
                break;
            case "virgo":
                imageView.setImageResource(R.drawable.ic_virgo);
                break;
            case "libra":
                imageView.setImageResource(R.drawable.ic_libra);
                break;
            case "scorpio":
                imageView.setImageResource(R.drawable.ic_scorpio);
                break;
            case "sagittarius":
                imageView.setImageResource(R.drawable.ic_sagittarius);
                break;
            case "capricorn":
                imageView.setImageResource(R.drawable.ic_capricorn);
                break;
            case "aquarius":
                imageView.setImageResource(R.drawable.ic_aquarius);
                break;
            case "pisces":
                imageView.setImageResource(R.drawable.ic_pisces);
                break;
        }
    }

    private void submitMatch() {
        Logger.log("sign left: " + leftSign);
        Logger.log("sign right: " + rightSign);
        // onClick reaches here only with leftSign already set, so this guard returns early when
        // the tapped view produced no key for rightSign.
        if (TextUtils.isEmpty(leftSign) || TextUtils.isEmpty(rightSign)) return;
        // The no-argument Handler binds to the current thread's looper, which is the main thread
        // because this runs from a click.
        Handler handler = new Handler();
        CommonActivity.startMatchResult(getActivity(), leftSign, rightSign);
        // Clear the selection shortly after the result screen has been opened
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms after the result screen is started, leaving both slots empty for the
                // next pick when the user comes back.
                leftSign = null;
                rightSign = null;
                refreshSlots();
            }
        }, 200);
    }
}
