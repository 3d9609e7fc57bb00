/*
 * Shows the drawn tarot card: name, astrological text, keyword, detail, image and the reading for
 * the chosen topic, plus an ad slot. newInstance stores the Tarot and type in arguments, onCreate
 * reads them back, and populateViews fills the views once the layout exists. onDestroy empties the
 * ad container and clears the image.
 */
package com.galmelia.presentation.tarot;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.base.BaseFragment;
import com.galmelia.beans.Tarot;

import daily.professional.ads.AdsManagerNew;
import daily.professional.util.AnalyticsTracker;
import daily.professional.util.ViewUtils;
import daily.professional.horoscope.astrology.zodiac.daily.professional.free.App;

public class TarotResultFragment extends BaseFragment {
    private String tarotType;
    private Tarot tarot;
    private View layoutView;
    private ImageView tarotImage;
    private ViewGroup adContainer;

    /**
     * TarotActivity passes the Tarot and type taken from its intent extras; the argument keys here
     * are tarot and tarot_type.
     */
    public static TarotResultFragment newInstance(Tarot tarot, String tarotType) {
        TarotResultFragment tarotResultFragment = new TarotResultFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tarot", tarot);
        bundle.putString("tarot_type", tarotType);
        tarotResultFragment.setArguments(bundle);
        return tarotResultFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tarotType = getArguments().getString("tarot_type");
            tarot = (Tarot) getArguments().getSerializable("tarot");
        }
        AnalyticsTracker.trackEventWithLabel("TarotResultFragment", "Flow", "onCreate");
    }


    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.trackEventWithLabel("TarotResultFragment", "Flow", "onStart");
        if (getActivity() != null) {
            AnalyticsTracker.trackScreen(getActivity(), "TarotResultFragment");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.trackEventWithLabel("TarotResultFragment", "Flow", "onStop");
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsTracker.trackEventWithLabel("TarotResultFragment", "Flow", "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        clearImage();
        AnalyticsTracker.trackEventWithLabel("TarotResultFragment", "Flow", "onDestroy");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.fragment_tarot_result, container, false);
        return layoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ((TarotActivity) getActivity()).setTitle("");
        populateViews();
    }

    private void populateViews() {
        // With no Tarot the layout keeps its defaults and no ad is attached; adContainer then
        // stays null, which onDestroy checks.
        if (tarot == null) {
            return;
        }
        tarotImage = ViewUtils.findView(layoutView, R.id.image_tarot_result);
        TextView textName = ViewUtils.findView(layoutView, R.id.text_name);
        TextView textAstrology = ViewUtils.findView(layoutView, R.id.text_astrology);
        TextView textScore = ViewUtils.findView(layoutView, R.id.text_score);
        TextView textKeyWord = ViewUtils.findView(layoutView, R.id.text_key);
        TextView textContent = ViewUtils.findView(layoutView, R.id.text_content);
        TextView textDetail = ViewUtils.findView(layoutView, R.id.text_detail);
        adContainer = ViewUtils.findView(layoutView, R.id.adContainer);


        textName.setText(tarot.getCardName());
        textAstrology.setText(tarot.getAstrological());
        textKeyWord.setText(tarot.getKeyWord());
        textDetail.setText(tarot.getDetail());
        String imageUrl = tarot.getImageUrl();
        if (imageUrl != null) {
            // SOURCE keeps Glide's disk copy of the downloaded original; a null URL leaves the
            // image view as laid out.
            Glide.with(getActivity()).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(tarotImage);
        }
        // The type is compared to localized string resources, so callers must pass those same
        // strings. Love reads topic 1, careers topic 0 and any other type topic 2; for example,
        // the careers string selects getTopic().get(0).
        if (tarotType.equals(getString(R.string.love))) {
            textContent.setText(tarot.getTopic().get(1).getContent());
        } else if (tarotType.equals(getString(R.string.careers))) {
            textContent.setText(tarot.getTopic().get(0).getContent());
        } else {
            textContent.setText(tarot.getTopic().get(2).getContent());
        }
        // The astrology and score views are made visible only once a card is bound; textScore gets
        // no text here.
        textAstrology.setVisibility(View.VISIBLE);
        textScore.setVisibility(View.VISIBLE);
        // Uses the tarotResult2 slot that TarotActivity prepared in onCreate, with the application
        // context.
        AdsManagerNew.attachAdView(App.appContext, "tarotResult2", adContainer);
    }

    /**
     * Called from onDestroy to drop the card drawable.
     */
    public void clearImage() {
        if (tarotImage != null) {
            tarotImage.setImageResource(0);
        }
    }

}
