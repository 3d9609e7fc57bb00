/*
 * Implements a five-star rating control. It inflates a layout holding five ImageViews and tags
 * each with its index. A score is shown by giving the first score stars the selected drawable and
 * the rest the normal one. Clicking a star sets the score and then reports it to the registered
 * listener, and the control starts at the maximum score of 5.
 */
package daily.professional.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.horoscope.zodiac.astrology.pro.R;

public class RateView extends FrameLayout implements View.OnClickListener {

    final int minScore = 1, maxScore = 5;
    final int starCount = 5;
    private ImageView[] starViews;
    private int score;
    private int normalResId;
    private int selectedResId;
    private RateView.OnStarClickedListener listener;

    public RateView(@NonNull Context context) {
        this(context, null);
    }

    public RateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * init runs inside the constructor, so an overriding getLayoutId is called before the
     * subclass's own fields are initialized. The layout it returns must contain iv_icon1 to
     * iv_icon5.
     */
    protected void init() {
        inflate(getContext(), getLayoutId(), this);
        initStars();
        setScore(maxScore);
    }

    public void setOnStarClickedListener(OnStarClickedListener listener) {
        this.listener = listener;
    }

    private void initStars() {
        starViews = new ImageView[starCount];
        starViews[0] = findViewById(R.id.iv_icon1);
        starViews[1] = findViewById(R.id.iv_icon2);
        starViews[2] = findViewById(R.id.iv_icon3);
        starViews[3] = findViewById(R.id.iv_icon4);
        starViews[4] = findViewById(R.id.iv_icon5);
        for (int i = 0; i < starCount; i++) {
            starViews[i].setOnClickListener(this);
            starViews[i].setTag(i);
        }
        normalResId = R.drawable.icon_star_rate_normal;
        selectedResId = R.drawable.icon_star_rate_selected;
    }

    public void setScore(int value) {
        // Values outside 1 to 5 are ignored and leave the current score and images unchanged.
        if (value < minScore || value > maxScore) return;
        score = value;
        for (int i = 0; i < starCount; i++) {
            int resId = i < score ? selectedResId : normalResId;
            starViews[i].setImageResource(resId);
        }
    }

    public int getScore() {
        return score;
    }

    @Override
    public void onClick(View v) {
        // Tags are 0-based indexes, so tapping the third star (tag 2) sets score 3. The listener
        // is called even when the score did not change.
        setScore((int) v.getTag() + 1);
        if (listener != null) listener.onStarClicked(this, score);
    }

    public int getLayoutId() {
        return R.layout.view_rate;
    }

    public interface OnStarClickedListener {
        void onStarClicked(RateView rateView, int score);
    }
}
