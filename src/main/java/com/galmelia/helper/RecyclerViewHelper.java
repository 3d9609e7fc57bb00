package com.galmelia.helper;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

/**
 * Turns a horizontal RecyclerView into a pager: each fling or drag settles on exactly one card.
 */
public class RecyclerViewHelper {
    private int initialPosition;

    /**
     * The card shown first. Set it before attach.
     */
    public void setInitialPosition(int position) {
        initialPosition = position;
    }

    /**
     * Call once per RecyclerView, after its layout manager and adapter are set.
     */
    public void attach(RecyclerView recyclerView) {
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.scrollToPosition(initialPosition);
    }
}
