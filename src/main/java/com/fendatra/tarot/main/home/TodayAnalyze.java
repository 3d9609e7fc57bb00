/*
 * Holds one shared string constant, today_tab.
 */
package com.fendatra.tarot.main.home;

public class TodayAnalyze {

    public static final String NAME = "today_tab";
}
