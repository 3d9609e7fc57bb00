package com.galmelia.callback;

/**
 * Receives the bytes read so far and the total on every change, with a finished flag.
 */
public interface RangeCallback {
    public void onRangeChanged(long current, long total, boolean finished);
}
