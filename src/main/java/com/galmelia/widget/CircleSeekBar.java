/*
 * The ring measures to a 48 dp square unless its parent dictates otherwise. It draws a faint full
 * circle as the track, an accent-coloured arc for progress divided by maxProgress clamped to 0..1,
 * and the rounded percentage centred inside. The setters only store a value and invalidate; all
 * geometry and the fraction are worked out in onDraw, so they follow the current size and padding.
 */
package com.galmelia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.horoscope.zodiac.astrology.pro.R;

/**
 * Circular progress ring with the percentage of progress over max progress written in the middle.
 */
public class CircleSeekBar extends View {
    private static final int DEFAULT_SIZE_DP = 48;
    private static final int STROKE_WIDTH_DP = 3;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();

    private float progress;
    private float maxProgress = 100;

    public CircleSeekBar(Context context) {
        this(context, null);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 3 dp stroke is converted to pixels and shared by the track and the arc so that the
        // two overlap exactly.
        float strokeWidth = STROKE_WIDTH_DP * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.argb(64, 128, 128, 128));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ContextCompat.getColor(context, R.color.text_primary));
    }

    /**
     * No clamping happens here; onDraw clamps the fraction, so out-of-range values are kept but
     * drawn as 0% or 100%.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * A maximum of 0 or less makes onDraw show an empty ring and 0%.
     */
    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    /**
     * Color of the percentage text, as a color int.
     */
    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps 48 dp unless the spec is EXACTLY, or AT_MOST with less room; for
        // example, 96 px at density 2 under AT_MOST 80 gives 80.
        int size = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the stroke is taken off each side so the stroke stays inside the content box; for
        // example, 96 px with a 6 px stroke gives a radius of 45.
        float radius = (Math.min(width, height) - progressPaint.getStrokeWidth()) / 2;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        ringRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // Example: progress 30 with a maximum of 120 gives 0.25, a 90-degree arc and the text 25%.
        float fraction = maxProgress > 0 ? Math.max(0, Math.min(1, progress / maxProgress)) : 0;
        canvas.drawOval(ringRect, trackPaint);
        // Starts at 12 o'clock and runs clockwise.
        canvas.drawArc(ringRect, -90, 360 * fraction, false, progressPaint);

        // The text size follows the radius, so the label scales with the ring.
        textPaint.setTextSize(radius * 0.6f);
        // Baseline shifted so the text is centred vertically.
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2;
        // Math.round rounds half up, so a fraction of 0.125 shows as 13%.
        canvas.drawText(Math.round(fraction * 100) + "%", cx, baseline, textPaint);
    }
}
