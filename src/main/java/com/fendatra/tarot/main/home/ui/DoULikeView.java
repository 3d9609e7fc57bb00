/*
 * Presents four rating buttons for the LikedLabel values, in LABELS order, and switches between
 * two states. setupSelectingState makes every button clickable with normal styling, hides the tip
 * and forwards taps to a listener. It selects nothing itself, so the caller must call
 * setupSelectedState with the chosen index to lock the row. The selected state removes every click
 * handler, highlights the chosen button with its own drawable, shows the rest disabled and shows a
 * count tip. selectPos holds the locked index, or -1 while selecting.
 */
package com.fendatra.tarot.main.home.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fendatra.tarot.main.home.details.LikedLabel;
import com.fendatra.tarot.util.NumberFormatter;
import com.horoscope.zodiac.astrology.pro.R;

import java.util.Arrays;

public class DoULikeView extends FrameLayout {
    private int selectPos = -1;

    public interface OnLabelClickListener {
        void onLabelClicked(DoULikeView view, int pos);
    }

    public DoULikeView(@NonNull Context context) {
        super(context);
        init();
    }

    public DoULikeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DoULikeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private static final int BG_NORMAL = R.drawable.rec_do_u_like_btn_normal;
    private static final int BG_DISABLE = R.drawable.rec_do_u_like_btn_disable;
    private static final int COLOR_TEXT_NORMAL = R.color.do_u_like_text_normal;
    private static final int COLOR_TEXT_DISABLE = R.color.do_u_like_text_disable;
    private static final int COLOR_TEXT_SELECTED = R.color.black_do_u_like;
    /**
     * Button index maps to label through this order, tv_0 useful through tv_3 attractive, and
     * BTN_SELECTED_BG follows the same order.
     */
    public static final LikedLabel LABELS[] = {LikedLabel.useful, LikedLabel.helpful, LikedLabel.interesting, LikedLabel.attractive};
    private static final int BTN_SELECTED_BG[] = {
            R.drawable.btn_useful_highlight,
            R.drawable.btn_helpful_highlight,
            R.drawable.btn_interesting_highlight,
            R.drawable.btn_attractive_highlight,
    };

    private TextView btns[];
    private TextView tvTip;

    private void init() {
        inflate(getContext(), R.layout.view_do_u_like, this);
        // Four slots match the four LABELS and BTN_SELECTED_BG entries, so an index pos means the
        // same label in all three arrays.
        btns = new TextView[4];
        btns[0] = findViewById(R.id.tv_0);
        btns[1] = findViewById(R.id.tv_1);
        btns[2] = findViewById(R.id.tv_2);
        btns[3] = findViewById(R.id.tv_3);
        tvTip = findViewById(R.id.tv_user_comment_tip);
    }

    public void setupSelectingState(OnLabelClickListener listener) {
        selectPos = -1;
        for (int pos = 0; pos < 4; pos++) {
            final int finalPos = pos;
            // finalPos captures the loop value for the callback. A null listener throws only when
            // a button is tapped.
            btns[pos].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLabelClicked(DoULikeView.this, finalPos);
                }
            });
            // selecting true with selected false gives the normal background and normal text
            // color.
            setBtnSelected(pos, false, true);
        }
        tvTip.setVisibility(View.INVISIBLE);
    }

    public void setupSelectedState(LikedLabel label, long count) {
        // For a label absent from LABELS, indexOf returns -1, and the int overload then throws
        // ArrayIndexOutOfBoundsException at LABELS[-1].
        if (label == null) throw new NullPointerException();
        setupSelectedState(Arrays.asList(LABELS).indexOf(label), count);
    }

    /**
     * pos must be 0 to 3, since it indexes LABELS and picks the highlighted button.
     */
    public void setupSelectedState(int pos, long count) {
        selectPos = pos;
        // The tip is NumberFormatter.format2's text for count, then " people feel ", then the
        // label's desc in lower case.
        String tip = NumberFormatter.format2(Long.valueOf(count)) + " people feel " + LABELS[pos].desc.toLowerCase();
        tvTip.setText(tip);
        tvTip.setVisibility(View.VISIBLE);
        for (int i = 0; i < 4; i++) {
            // Clearing the listeners makes the row read-only once a label is chosen.
            btns[i].setOnClickListener(null);
            // Only pos gets the highlight; the other buttons take the disabled look because
            // selecting is false.
            setBtnSelected(i, i == pos, false);
        }
    }

    public int getSelectPos() {
        return selectPos;
    }

    /**
     * Three looks. Selected gives the per-label highlight drawable with COLOR_TEXT_SELECTED.
     * Selecting but not selected gives BG_NORMAL with COLOR_TEXT_NORMAL. Neither gives BG_DISABLE,
     * with the text also in COLOR_TEXT_SELECTED.
     */
    private void setBtnSelected(int pos, boolean selected, boolean selecting) {
        TextView tv = btns[pos];
        if (selecting || selected) {
            if (selected) {
                tv.setBackgroundResource(BTN_SELECTED_BG[pos]);
                tv.setTextColor(getResources().getColor(COLOR_TEXT_SELECTED));
            } else {
                tv.setBackgroundResource(BG_NORMAL);
                tv.setTextColor(getResources().getColor(COLOR_TEXT_NORMAL));
            }
        } else {
            tv.setTextColor(getResources().getColor(COLOR_TEXT_SELECTED));
            tv.setBackgroundResource(BG_DISABLE);
        }
    }
}
