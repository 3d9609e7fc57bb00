/*
 * Lets a wrap_content RecyclerView size itself to its content by measuring real child views during
 * onMeasure. Up to the first 12 items are fetched from the recycler and measured with their
 * margins. Their sizes are summed along the scroll axis and the largest one is taken across it,
 * and then the spec modes and sizes adjust the result.
 */
package com.fendatra.tarot.main.palm.result;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class ExpandLinearLayoutManager extends LinearLayoutManager {
    public ExpandLinearLayoutManager(Context context) {
        super(context);
    }

    public ExpandLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ExpandLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = 0;
        int height = 0;


        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        // Caps the work at 12 items, so any item past the twelfth adds nothing to the measured
        // length.
        int count = 12;
        if (getItemCount() < count) {
            count = getItemCount();
        }

        for (int i = 0; i < count; i++) {

            int[] measuredSize = measureItem(recycler, i);
            if (measuredSize == null || measuredSize.length != 2) {
                return;
            }

            // Example: a horizontal list with children of 100x40, 120x50 and 90x45 (margins
            // included) gives a width of 310 and a height of 50.
            if (getOrientation() == HORIZONTAL) {
                width = width + measuredSize[0];
                height = Math.max(height, measuredSize[1]);
            } else {
                height = height + measuredSize[1];
                width = Math.max(width, measuredSize[0]);
            }


        }

        // EXACTLY replaces the measured value with the spec size and falls through to UNSPECIFIED,
        // which changes nothing. Under AT_MOST and UNSPECIFIED, the measured value is kept at this
        // step.
        switch (heightMode) {
            case View.MeasureSpec.AT_MOST:
                break;
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (widthMode) {
            case View.MeasureSpec.AT_MOST:
                break;
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.UNSPECIFIED:
        }

        // Only the cross axis is capped by the spec size. Continuing the example with a height
        // spec of AT_MOST 48, the height drops from 50 to 48, while a width of 310 stays even
        // under an AT_MOST width of 300.
        if (getOrientation() == VERTICAL) {
            if (width > widthSize) {
                width = widthSize;
            }
        } else if (getOrientation() == HORIZONTAL) {
            if (height > heightSize) {
                height = heightSize;
            }
        }
        setMeasuredDimension(width, height);

    }

    /**
     * Gets the view for the position from the recycler, measures it with its decorations, and adds
     * its margins, returning [width, height]. If any step throws, it logs the exception and
     * returns null.
     */
    private int[] measureItem(RecyclerView.Recycler recycler, int index) {
        try{
            int[] wh = new int[2];
            View child = recycler.getViewForPosition(index);

            super.measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int wd = this.getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int hd = this.getDecoratedMeasuredHeight(child) + lp.bottomMargin + lp.topMargin;
            wh[0] = wd;
            wh[1] = hd;

            return wh;
        } catch (Exception e){
            Log.d("LayoutManager", e.toString());
        }
        return null;
    }
}
