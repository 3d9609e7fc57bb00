/*
 * Stacks an image view under an inflated circular progress bar, both centred. The bar starts at a
 * random offset, and its maximum is raised by the same offset, so setProgress values from 0 to 100
 * fill it from that offset to full. The two inflation steps are protected hooks, so a subclass can
 * swap the image view and the progress layout.
 */
package com.galmelia.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.horoscope.zodiac.astrology.pro.R;

import daily.professional.util.ViewUtils;

import java.util.Random;

/**
 * Image with a centered circular progress overlay. Only the two-argument constructor builds the
 * children. The other constructors leave mImageView, mProgressContainer and mProgressBar
 * null.
 */
public class ProgressImageView extends RelativeLayout {

    protected ImageView mImageView;
    protected  ViewGroup mProgressContainer;
    protected  CircleSeekBar mProgressBar;
    protected  float mProgress;
    private float mStartProgress;

    public ProgressImageView(Context context) {
        super(context);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initImageView();

        Random rand = new Random();
        // nextInt(8) gives 0 to 7, so the offset is 3 to 10, and the bar never starts empty.
        mStartProgress = (rand.nextInt(8) + 3) * 1.0f;
        mProgressContainer = getProgressViewContainer();
        mProgressBar = ViewUtils.findView(mProgressContainer,R.id.glide_progress_bar);
        mProgressBar.setProgress(mStartProgress);
        // Shifting the maximum by the offset keeps 100 at a full circle. With an offset of 5,
        // progress 100 becomes 105 of 105.
        mProgressBar.setMaxProgress(100 + mStartProgress);
        mProgressBar.setTextColor(android.R.color.transparent);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mProgressContainer.setLayoutParams(params);

        addView(mProgressContainer);
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProgressImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    public void setProgress(int i){
        mProgress = i * 1.0f;
        float real = mProgress + mStartProgress;
        // Values outside 3 to 100 plus the offset are replaced by 90. With an offset of 5,
        // setProgress(40) shows 45, while setProgress(200) gives 205 and shows 90.
        real = (real >=3 && real <=100+mStartProgress) ? real : 90;
        mProgressBar.setProgress(real);
    }
    public ImageView getImageView() {

        return mImageView;
    }

    public void hideProgressBar() {
        mProgressContainer.setVisibility(GONE);

    }
    public void showProgressBar() {
        mProgressContainer.setVisibility(VISIBLE);

    }

    /**
     * Called from the constructor, so an override runs before the subclass's own fields are set.
     * The returned layout must contain glide_progress_bar.
     */
    protected ViewGroup getProgressViewContainer() {
        return (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.circleseekbar, this,false);
    }
    protected void initImageView() {
        mImageView = new ImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mImageView.setLayoutParams(params);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView);
    }
}
