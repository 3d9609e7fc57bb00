/*
 * Fills a card layout with a title, a description and a content line that ends in an inline
 * read-more icon. Callers build an Option and pass it to setup, which writes each text field to
 * its TextView. The content goes through makeSpanForContent, which appends a placeholder character
 * and covers it with a HomeLoveCardImageSpan.
 */
package com.fendatra.tarot.main.home.ui;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.horoscope.zodiac.astrology.pro.R;

public class HomeLoveCard extends FrameLayout {
    public static class Option {
        @DrawableRes
        public int icon;
        /**
         * The strings default to empty, so an Option with unset text still fills every view. setup
         * never reads icon.
         */
        public String title = "";
        public String content = "";
        public String desc =  "";
    }

    public HomeLoveCard(@NonNull Context context) {
        super(context);
        init();
    }

    public HomeLoveCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeLoveCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private TextView tvTitle, tvContent, tvDesc;

    private void init() {
        inflate(getContext(), R.layout.view_home_love_card, this);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvDesc = findViewById(R.id.tv_desc);
    }

    private SpannableStringBuilder makeSpanForContent(String text) {
        HomeLoveCardImageSpan imageSpan = new HomeLoveCardImageSpan(getContext(), R.drawable.ic_home_love_card_read_more, DynamicDrawableSpan.ALIGN_BASELINE);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        spanBuilder.append(text);
        // the trailing "#" is replaced by the "read more" icon
        spanBuilder.append(" #");
        // end indexes the appended "#". For content "Hi", the builder holds "Hi #" with length 4,
        // so the span covers index 3 to 4 and the space stays as a gap before the icon.
        int end = spanBuilder.length() - 1;
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either edge.
        spanBuilder.setSpan(imageSpan, end, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanBuilder;
    }

    public void setup(Option option) {
        tvDesc.setText(option.desc);
        tvContent.setText(makeSpanForContent(option.content));
        tvTitle.setText(option.title);
    }
}
