/*
 * A tappable row for one choice that shows its text, up to two images and a flag for the selected
 * state. The type given at construction picks the image layout. Type 2, which PalmQuestionView
 * uses for exams, shows only the choice image. Other types load the common palm drawable into the
 * bottom image as well. The selected state lives in this view and is set from outside through
 * setChosen.
 */
package com.evnozo.palm.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnozo.palm.R;
import com.evnozo.palm.question.model.Choice;

/**
 * The view is created only in code with an extra type argument, so it has none of the standard XML
 * constructors that lint checks for.
 */
@SuppressLint("ViewConstructor")
class ChoiceView extends FrameLayout {

    private final int type;

    private boolean selected;

    private TextView textView;
    private ImageView topImage;
    private ImageView bottomImage;

    private ImageView flagView;

    public ChoiceView(@NonNull Context context, int type) {
        super(context);
        this.type = type;
        initViews(type);
    }

    private void initViews(int type) {
        inflate(getContext(), R.layout.palm_choice_view, this);
        flagView = findViewById(R.id.iv_flag);
        textView = findViewById(R.id.text);
        topImage = findViewById(R.id.iv_top);
        bottomImage = findViewById(R.id.iv_bottom);
        // Starts unchosen, so the flag shows the off icon before any bind.
        setChosen(false);
    }

    public void bind(Choice choice) {
        String text = choice.getText();
        String image = choice.getImage();
        // A missing text is shown as empty.
        if (text == null) {
            text = "";
        }
        textView.setText(text);
        // A null or empty image clears both image views, so no picture from an earlier bind
        // remains.
        if (TextUtils.isEmpty(image)) {
            topImage.setImageBitmap(null);
            bottomImage.setImageBitmap(null);
        } else {
            if (type == 2) {
                Glide.with(getContext())
                        .load(toAssetUrl(image))
                        .into(topImage);
                bottomImage.setImageBitmap(null);
            } else {
                Glide.with(getContext())
                        .load(toAssetUrl(image))
                        .into(topImage);
                Glide.with(getContext())
                        .load(R.drawable.img_palm_common1)
                        .into(bottomImage);
            }
        }
    }

    public boolean isChosen() {
        return selected;
    }

    public void setChosen(boolean selected) {
        this.selected = selected;
        if (selected) {
            flagView.setImageResource(R.drawable.ic_flag_on);
        } else {
            flagView.setImageResource(R.drawable.ic_flag_off);
        }
    }

    private static String toAssetUrl(String path) {
        return "file:///android_asset" + path;
    }

}
