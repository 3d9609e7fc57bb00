/*
 * The drawable is drawn through drawMatrix, which applyMatrix builds as baseMatrix followed by
 * zoomMatrix. updateBaseMatrix refits baseMatrix whenever the size or drawable changes, while the
 * pinch, drag and double-tap gestures edit only zoomMatrix. Every edit ends in applyMatrix, which
 * clamps the photo into the content area by translating zoomMatrix before handing drawMatrix to
 * the ImageView. onTouchEvent feeds each event to both detectors, and the scale detector's state
 * decides whether a drag pans. Single taps are mapped back through the same drawMatrix to
 * fractions of the photo.
 */
package com.galmelia.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.galmelia.photoview.attacher.PhotoViewAttacher;

/**
 * ImageView that shows its drawable fitted and centred at scale 1, zooms by pinch or double tap
 * between the minimum and maximum scale, pans while zoomed, and reports single taps on or beside
 * the photo.
 */
public class PhotoView extends ImageView {
    /** Scale a double tap zooms to from the fitted image, kept within min and max. */
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    /** Fits the drawable centred in the view. */
    private Matrix baseMatrix;
    /** The user's zoom and pan on top of baseMatrix. */
    private Matrix zoomMatrix;
    /**
     * Set only in applyMatrix, and also read for tap hit-testing in getDisplayRect.
     */
    private Matrix drawMatrix;
    /**
     * Reused by mapDrawable and returned from it, so each call overwrites the previous result.
     */
    private RectF displayRect;

    /**
     * Bounds on zoomMatrix's scale, where 1 is the fitted image; zoomBy clamps every change into
     * this range.
     */
    private float minScale = 1f;
    private float maxScale = 3f;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        baseMatrix = new Matrix();
        zoomMatrix = new Matrix();
        drawMatrix = new Matrix();
        displayRect = new RectF();
        // With the MATRIX scale type, ImageView draws through the matrix passed to setImageMatrix;
        // any other scale type would ignore drawMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is relative to the previous scale event, so it multiplies the
                // current zoom.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Pan only while no pinch is running, so a two-finger move zooms without also
                // dragging.
                if (!scaleDetector.isInProgress()) {
                    // distanceX and distanceY are the previous position minus the current one, so
                    // negating them moves the photo with the finger.
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // With the default limits of 1 and 3 the target is 2.5; a maximum of 2 would cap
                // it at 2.
                float target = Math.max(minScale, Math.min(maxScale, DOUBLE_TAP_SCALE));
                // Example: at scale 1 the factor is 2.5, and at scale 2.5 it is 1/2.5 = 0.4, which
                // brings the photo back to scale 1.
                float scale = getScale();
                // Zoomed in: back to the fitted image; otherwise zoom in around the tap.
                zoomBy((scale > 1f ? 1f : target) / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Without a listener the tap is left unhandled.
                if (photoTapListener == null) {
                    return false;
                }
                // rect is null without a drawable, which sends the tap to onOutsidePhotoTap.
                RectF rect = getDisplayRect();
                if (rect != null && rect.contains(e.getX(), e.getY())) {
                    // Example: a tap 30 px right of the left edge of a 300 px wide photo reports x
                    // = 0.1.
                    photoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                } else {
                    photoTapListener.onOutsidePhotoTap();
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setMinimumScale(float minimumScale) {
        minScale = minimumScale;
    }

    public void setMaximumScale(float maximumScale) {
        maxScale = maximumScale;
    }

    /**
     * A new drawable starts fitted, at scale 1.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor may call this before the matrices exist.
        if (zoomMatrix != null) {
            // Zoom left over from the previous image is dropped, so the new one shows fitted at
            // scale 1.
            zoomMatrix.reset();
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the fit is redone; zoomMatrix is kept, so any current zoom stays applied.
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private float getScale() {
        // Reading only the x scale works because zoomBy always scales uniformly; the base fit's
        // scale is not included.
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // The resulting scale is clamped, not the factor: at scale 2.8 with a maximum of 3, a
        // factor of 1.5 becomes 3/2.8, about 1.07.
        factor = Math.max(minScale, Math.min(maxScale, scale * factor)) / scale;
        // The focus is made relative to the content area, because ImageView offsets matrix drawing
        // by the padding.
        zoomMatrix.postScale(factor, factor, focusX - getPaddingLeft(), focusY - getPaddingTop());
        applyMatrix();
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        float viewWidth = getContentWidth();
        float viewHeight = getContentHeight();
        baseMatrix.reset();
        // Without a drawable of known size or a laid-out view, baseMatrix stays the identity.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            // CENTER scales uniformly to fit and centres: for example, 1000x500 in a 400x400 area
            // gives scale 0.4, drawn 400x200 starting at y 100.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps the photo on screen: a side smaller than the view is centred, a larger side may not
     * leave a gap at its edges. Then shows the result.
     */
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        RectF rect = mapDrawable(drawMatrix);
        if (rect != null) {
            // The correction goes into zoomMatrix itself, so it persists and later gestures start
            // from the clamped position.
            zoomMatrix.postTranslate(offsetInto(rect.left, rect.right, getContentWidth()),
                    offsetInto(rect.top, rect.bottom, getContentHeight()));
            // Rebuilt because zoomMatrix has just changed.
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(zoomMatrix);
        }
        setImageMatrix(drawMatrix);
    }

    private static float offsetInto(float start, float end, float size) {
        if (end - start <= size) {
            // Example: a photo spanning 10..210 in a 400 wide area gets (400-200)/2 - 10 = 90,
            // moving it to 100..300.
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            // The photo is larger than the view but leaves a gap at its start, so it is pulled
            // back to 0.
            return -start;
        } else if (end < size) {
            // A gap at the end is closed by moving the photo's end to size.
            return size - end;
        }
        return 0;
    }

    /**
     * The photo's bounds in view coordinates, or null without a drawable.
     */
    private RectF getDisplayRect() {
        // This uses drawMatrix as left by the last applyMatrix.
        RectF rect = mapDrawable(drawMatrix);
        if (rect != null) {
            // The matrices work inside the padding, but touch coordinates include it.
            rect.offset(getPaddingLeft(), getPaddingTop());
        }
        return rect;
    }

    private RectF mapDrawable(Matrix matrix) {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    private int getContentWidth() {
        // This can be zero or negative before layout, which updateBaseMatrix checks for.
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getContentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }
}
