package com.fendatra.tarot.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * The support library's FragmentTabHost, inflated from the main screen's layout.
 */
public class FixedFragmentTabHost extends FragmentTabHost {

    public FixedFragmentTabHost(Context context) {
        super(context);
    }

    public FixedFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
