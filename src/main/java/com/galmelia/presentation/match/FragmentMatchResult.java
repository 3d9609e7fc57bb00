/*
 * Shows the compatibility text for a pair of signs passed in as arguments. newInstance stores the
 * two lowercase keys in the argument bundle, onCreate reads them back, and onCreateView inflates
 * the layout and calls loadResult. loadResult sets both sign images, then reads the JSON asset for
 * the ordered pair into a Match whose content fills the text view. The remaining lifecycle
 * callbacks only report flow and screen events to AnalyticsTracker.
 */
package com.galmelia.presentation.match;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.horoscope.zodiac.astrology.pro.R;

import daily.professional.bean.Match;
import daily.professional.util.AnalyticsTracker;
import daily.professional.util.AssetReader;
import daily.professional.util.JsonUtils;
import daily.professional.util.ViewUtils;

import java.util.Locale;

public class FragmentMatchResult extends Fragment {

    private View rootView;
    private ViewGroup adContainer;
    private String leftSign;
    private String rightSign;

    /**
     * The keys travel in the arguments bundle, which the framework keeps when it recreates the
     * fragment, so onCreate can read them back after recreation.
     */
    public static FragmentMatchResult newInstance(String signLeft, String signRight) {
        FragmentMatchResult fragment = new FragmentMatchResult();
        Bundle args = new Bundle();
        args.putString("horoscope_left", signLeft);
        args.putString("horoscope_right", signRight);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both keys stay null and no onCreate event is tracked.
        if (getArguments() != null) {
            leftSign = getArguments().getString("horoscope_left");
            rightSign = getArguments().getString("horoscope_right");
            AnalyticsTracker.trackEventWithLabel("FragmentMatchResult", "Flow", "onCreate");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_match_result, container, false);
        loadResult();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Relies on onCreate having read both keys; setSignImage dereferences each key in its switch
     * before any asset is read.
     */
    private void loadResult() {
        ImageView imageView = ViewUtils.findView(rootView, R.id.match_result_image_left);
        setSignImage(imageView, leftSign);
        imageView = ViewUtils.findView(rootView, R.id.match_result_image_right);
        setSignImage(imageView, rightSign);

        // Example: left "leo" and right "virgo" give "match/leo/virgo.json". Order matters, so
        // leo/virgo and virgo/leo read separate files; Locale.US keeps the formatting independent
        // of the device locale.
        String filePath = String.format(Locale.US, "match/%s/%s.json", leftSign, rightSign);
        String content = AssetReader.readAsset(getContext(), filePath);

        // If readAsset gives null, the sign images are already shown but the content text and
        // adContainer stay unset.
        if (content == null) return;

        Match match = JsonUtils.fromJson(content, Match.class);
        TextView textView = ViewUtils.findView(rootView, R.id.match_result_content);
        textView.setText(match.content);

        // Assigned only on the path where the asset was read.
        adContainer = ViewUtils.findView(rootView, R.id.adContainer);
    }

    /**
     * Same key-to-drawable mapping as the picker; an unknown key leaves the image unchanged.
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

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.trackEventWithLabel("FragmentMatchResult", "Flow", "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AnalyticsTracker.trackEventWithLabel("FragmentMatchResult", "Flow", "onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackEventWithLabel("FragmentMatchResult", "Flow", "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Screen events are sent only while the fragment is attached to an activity.
        if (getActivity() != null) {
            AnalyticsTracker.trackScreen(getActivity(), "FragmentMatchResult");
            AnalyticsTracker.trackEvent("ScreenShow", "FragmentMatchResult");
        }
    }
}
