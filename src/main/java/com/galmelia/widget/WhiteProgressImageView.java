/*
 * ProgressImageView variant that inflates white_circleseekbar for the overlay and shows the image
 * in a PhotoView. Both overrides run from the parent's two-argument constructor, before this
 * class's constructor body.
 */
package com.galmelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.photoview.PhotoView;

public class WhiteProgressImageView extends ProgressImageView {
    public WhiteProgressImageView(Context context) {
        super(context);
    }

    public WhiteProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WhiteProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected ViewGroup getProgressViewContainer() {
        return (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.white_circleseekbar, this,false);
    }
    @Override
    protected void initImageView() {
        // Unlike the parent, this sets no CENTER_CROP scale type, so the scale type stays as
        // PhotoView sets it.
        mImageView = new PhotoView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mImageView.setLayoutParams(params);
        addView(mImageView);
    }
}
