package com.fendatra.tarot;

/**
 * Build settings. The backend is this machine's stand-in server (stubs/server): port 8080 unless
 * the system property "horoscope.backend.port" names another. Both URLs are origins with no
 * trailing slash, since every request path starts with "/".
 */
public class AppConfig {

    public static final String BASE_URL = "http://127.0.0.1:" + System.getProperty("horoscope.backend.port", "8080");

    public static final String API_URL = BASE_URL;

    public static final String facebookId = "100000000000001";

    public static final String gaIdForService = "UA-00000000-5";

    public static final String gaIdForUi = "UA-00000000-6";

    public static final String TAROT_GROUP = "UA-00000000-1";

    public static final String TAROT_TAG = "tarot";

    public static final long buildTime = 1765929600000L;
}
