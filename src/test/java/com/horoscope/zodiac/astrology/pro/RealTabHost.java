package com.horoscope.zodiac.astrology.pro;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost and TabSpec run, as on a device: Robolectric's default shadows
 * keep tabs in a list and never put their indicators into the TabWidget, which the main screen
 * reads. Registered for every run in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
