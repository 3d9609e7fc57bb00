package com.galmelia.callback;

/**
 * Receives both bounds on every range change, with an isStart flag.
 */
public interface RangeCallback {
    public void onRangeChanged(long start, long end, boolean isStart);
}
