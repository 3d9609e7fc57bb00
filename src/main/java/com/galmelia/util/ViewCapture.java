/*
 * Renders a view group off screen into a new bitmap of the given width and height.
 */
package com.galmelia.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

public class ViewCapture {
    public static Bitmap captureViewToBitmap(ViewGroup v, int backgroundColor, int width, int height) {
        v.setDrawingCacheEnabled(true);

        // EXACTLY specs force the view to the given width and height whatever its layout params
        // ask, and layout then places it at the origin.
        v.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

        // -1 skips the background; any other value is set on the view and stays there after the
        // capture.
        if (backgroundColor != -1)
            v.setBackgroundColor(backgroundColor);

        v.buildDrawingCache(true);
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        v.layout(0, 0, width, height);
        // draw paints the view onto the canvas, which writes directly into the ARGB_8888 bitmap
        // that is returned.
        v.draw(c);
        v.setDrawingCacheEnabled(false); // clear drawing cache
        return b;
    }
}
