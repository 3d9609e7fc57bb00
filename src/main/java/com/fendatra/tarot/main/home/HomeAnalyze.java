/*
 * Holds only public string constants, a version and four name or key strings, with no behavior.
 */
package com.fendatra.tarot.main.home;

public class HomeAnalyze {
    public static final String VERSION = "1.0.0";

    public static final String NAME_TODAY = "index_today";
    public static final String NAME_CHANGESIGN = "index_changesign";
    public static final String EVENT_PALM_SOURCE = "palm_source";
    public static final String KEY_PALM_TIP_CLICK = "a2_button_palmtips_click";


}
