/*
 * Draws an ImageSpan's drawable with its own vertical placement, and leaves width and line metrics
 * to ImageSpan. draw moves the canvas so the drawable's bottom sits on the line bottom. For
 * baseline alignment it raises the drawable by the font descent, and it adds a leading offset when
 * the span starts at x 0.
 */
package com.fendatra.tarot.main.home.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class HomeLoveCardImageSpan extends ImageSpan {
    public HomeLoveCardImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Delegates unchanged, so the reserved width and the font metrics are ImageSpan's own.
        return super.getSize(paint, text, start, end, fm);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable b = getDrawable();
        // save and restore keep the translation from carrying over into later drawing on the
        // shared canvas.
        canvas.save();
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // This is leading minus top. top is negative, so the result is usually positive; leading 0
        // and top -30 give 30.
        int leadHeight = metricsInt.leading - metricsInt.top;
        // Puts the drawable's bottom edge on the line bottom. Example: bottom 60 and bounds bottom
        // 40 give transY 20.
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // Example: a descent of 8 turns a transY of 20 into 12, so the icon rests on the
            // baseline.
            transY -= paint.getFontMetricsInt().descent;
        }
        // an icon at the start of a line is shifted down by the line's leading
        if (x == 0) {
            transY += leadHeight;
        }
        canvas.translate(x, transY);

        b.draw(canvas);
        canvas.restore();
    }
}
