/*
 * Card view that stacks a top image over a bottom image, with a title label. It is filled either
 * from a LineInfo or from any two sources Glide can load. All three constructors run the same
 * inflation, so the card works from code or from XML.
 */
package com.evnozo.palm.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnozo.palm.R;
import com.evnozo.palm.question.model.LineInfo;

public class PalmCard extends FrameLayout {

    private ImageView bottomImage;
    private ImageView topImage;

    private TextView label;

    public PalmCard(@NonNull Context context) {
        super(context);
        initViews();
    }

    public PalmCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PalmCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.palm_card, this);
        bottomImage = findViewById(R.id.iv_bottom);
        topImage = findViewById(R.id.iv_top);
        label = findViewById(R.id.text);
    }

    /**
     * The common palm drawable goes on the bottom and the line drawable on top.
     */
    public void setLine(LineInfo line) {
        setContent(line.commonImage, line.lineImage, line.title);
    }

    /**
     * The images are passed as Object, so drawable ids, asset URLs such as those from
     * getDescImageUrl, or other Glide models can all be used.
     */
    public void setContent(Object bottom, Object top, String title) {
        Glide.with(getContext()).load(bottom).into(bottomImage);
        Glide.with(getContext()).load(top).into(topImage);
        label.setText(title);
    }

}
