/*
 * Builds the deep-link URI prefixes for the app's activities by joining the app scheme string
 * resource with a fixed host and a trailing slash.
 */
package com.galmelia.data;

import com.horoscope.zodiac.astrology.pro.R;

import daily.professional.horoscope.astrology.zodiac.daily.professional.free.App;

/**
 * xml 文件中 activity 设置的 intent-filter 中设置的 data。
 * 其中 android:host 等需与此处匹配
 */
public interface DeepLinkUrls {

    /**
     * scheme of current app
     */
    String appScheme = App.appContext.getString(R.string.app_scheme);

    /**
     * Interface fields are static and final and are computed once, when the interface is first
     * used, so App.appContext must already be set by then. Each URI is appScheme, then "://", a
     * host and "/".
     */
    String dockActivityUri = appScheme + "://dockactivity/";
    String loginActivityUri = appScheme + "://loginactivity/";
    String commonActivityUri = appScheme + "://commonactivity/";
    String collapseActivityUri = appScheme + "://collapseactivity/";
    String fullscreenActivityUri = appScheme + "://fullscreenactivity/";
    String fixCommonActivityUri = appScheme + "://fixcommonactivity/";
    String tarotHoroscopeUri = appScheme + "://tarot-horoscope/";

    /*Me tab 相关的 Intent-filter Uri*/
    String meInfoEditActivityUri = appScheme + "://meinfoeditactivity/";
    String meContainActivityUri = appScheme + "://mecontainactivity/";
    String meMsgActivityUri = appScheme + "://memsgactivity/";
    String meGenderActivityUri = appScheme + "://megenderactivity/";

}
