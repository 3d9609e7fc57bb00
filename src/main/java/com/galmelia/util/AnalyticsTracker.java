/*
 * Gives the app one static call per analytics event, each forwarding a fixed category and action
 * string, plus an optional label, to Analyze. Screen and button events inside the app go through
 * trackUI, while notification, call-screen and splash-ad events go through trackService. The three
 * ad-click methods also report a generic ad click to FbEventTracker, created from the application
 * context on every call. No state is kept, so the methods can be called in any order.
 */
package com.galmelia.util;

import com.fendatra.tarot.util.FbEventTracker;
import com.minovex.common.analyze.Analyze;

import daily.professional.horoscope.astrology.zodiac.daily.professional.free.App;

public class AnalyticsTracker {
    public static void trackSelectHoroscopeShow() {
        Analyze.trackUI("guide_selecthoroscope", "a1_page_selecthoroscope_show");
    }

    /**
     * The type argument is sent as the event label exactly as given.
     */
    public static void trackSelectHoroscopeClick(String type) {
        Analyze.trackUI("guide_selecthoroscope", "a2_button_horoscope_click", type);
    }

    public static void trackBirthdayButtonClick() {
        Analyze.trackUI("guide_selecthoroscope", "a2_button_birthday_click");
    }

    public static void trackGetStartedClick() {
        Analyze.trackUI("guide_selecthoroscope", "a3_button_getstarted_click");
    }

    public static void trackBirthdayOkClick() {
        Analyze.trackUI("guide_selecthoroscope", "a3_button_birthdayok_click");
    }

    public static void trackDiscoverShow() {
        Analyze.trackUI("discover_index", "a1_page_discoverindex_show");
    }

    /**
     * Uses the category discover_horoscope rather than discover_index, so horoscope taps on the
     * discover page are counted apart from the page show.
     */
    public static void trackDiscoverHoroscopeClick(String type) {
        Analyze.trackUI("discover_horoscope", "a1_button_horoscope_click", type);
    }

    public static void trackTarotClick() {
        Analyze.trackUI("discover_features", "a1_button_tarot_click");
    }

    public static void trackFortuneCookiesClick() {
        Analyze.trackUI("discover_features", "a1_button_fortunrecookies_click");
    }

    public static void trackMagicBallClick() {
        Analyze.trackUI("discover_features", "a1_button_magicball_click");
    }

    public static void trackMatchClick() {
        Analyze.trackUI("discover_features", "a1_button_match_click");
    }

    /**
     * From here down to the general notification click, events go through trackService rather than
     * trackUI.
     */
    public static void trackTopNotificationShow() {
        Analyze.trackService("notification_top", "a1_page_top_show");
    }

    public static void trackTopNotificationClick() {
        Analyze.trackService("notification_top", "a2_button_top_click");
    }

    public static void trackTopNotificationClose() {
        Analyze.trackService("notification_top", "a3_button_generalclose_click");
    }

    public static void trackGeneralNotificationShow() {
        Analyze.trackService("notification_general", "a1_page_general_show");
    }

    public static void trackGeneralNotificationClick() {
        Analyze.trackService("notification_general", "a2_button_general_click");
    }

    public static void trackNotificationSettingToggle(boolean enabled) {
        // Boolean.toString gives the label "true" when the setting is turned on and "false" when
        // it is turned off.
        Analyze.trackUI("notification_settings", "a1_button_notification_click", Boolean.toString(enabled));
    }

    public static void trackCallShow() {
        Analyze.trackService("call_phone", "a1_page_call_show");
    }

    public static void trackCallMessageClick() {
        Analyze.trackService("call_phone", "a2_button_message_click");
    }

    /**
     * The ad id is the label, so shows and clicks of one ad can be matched by that value.
     */
    public static void trackCallAdShow(String adId) {
        Analyze.trackService("call_ad_native", "a1_ad_show", adId);
    }

    public static void trackCallAdClick(String adId) {
        // Each ad click is counted twice: once in Analyze under this category with the ad id, and
        // once as a generic click in FbEventTracker, which does not receive the ad id.
        Analyze.trackService("call_ad_native", "a2_ad_click", adId);
        FbEventTracker.create(App.appContext).trackClickAds();
    }

    public static void trackDiscoverAdShow(String adId) {
        Analyze.trackUI("discover_ad_native", "a1_ad_show", adId);
    }

    public static void trackDiscoverAdClick(String adId) {
        Analyze.trackUI("discover_ad_native", "a2_ad_click", adId);
        FbEventTracker.create(App.appContext).trackClickAds();
    }

    public static void trackSplashAdShow(String adId) {
        Analyze.trackService("splash_ad_interstitial", "a1_ad_show", adId);
    }

    public static void trackSplashAdClick(String adId) {
        Analyze.trackService("splash_ad_interstitial", "a2_ad_click", adId);
        FbEventTracker.create(App.appContext).trackClickAds();
    }

    /**
     * These call-screen clicks share the call_phone category with trackCallShow and
     * trackCallMessageClick, and the four context cards differ only in the number inside the
     * action.
     */
    public static void trackCallButtonClick() {
        Analyze.trackService("call_phone", "a2_button_call_click");
    }

    public static void trackContextCard1Click() {
        Analyze.trackService("call_phone", "a2_page_contextcard1_click");
    }

    public static void trackContextCard2Click() {
        Analyze.trackService("call_phone", "a2_page_contextcard2_click");
    }

    public static void trackContextCard3Click() {
        Analyze.trackService("call_phone", "a2_page_contextcard3_click");
    }

    public static void trackContextCard4Click() {
        Analyze.trackService("call_phone", "a2_page_contextcard4_click");
    }

    /**
     * 评分页面展示
     * parameter：来源， 允许自定义
     */
    public static void trackRateUsShow(String from) {
        // The from value is the label; the two helpers below pass "settings" and "today_detail",
        // and other callers may pass their own.
        Analyze.trackUI("ratingus_rate", "a1_page_rate_show", from);
    }

    public static void trackRateUsFromSettings() {
        trackRateUsShow("settings");
    }

    public static void trackRateUsFromTodayDetail() {
        trackRateUsShow("today_detail");
    }

    /**
     * 点击评分按钮
     * parameter：评分星数
     */
    public static void trackRateClick(int rate) {
        // Concatenating with an empty string turns the star count into the label, so a rating of 4
        // is sent as "4".
        Analyze.trackUI("ratingus_rate", "a2_button_rate_click", "" + rate);
    }
}
