/*
 * Wraps one shared OkHttpClient that stamps every request with app, locale and timezone headers.
 * The singleton is built when the class loads, and it reads the timezone, locale and AppInfo
 * values at that moment, so AppInfo.init must run before ApiClient is first touched. The
 * OkHttpClient itself is created on the first getClient call, with the header interceptor and
 * fixed timeouts.
 */
package lanvavex.client;

import android.util.Log;

import daily.professional.util.DateUtils;
import daily.professional.util.LocaleUtils;

import lanvavex.AppInfo;

import java.io.IOException;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Version;

/**
 * 业务封装后的OkHttp客户端
 */
public class ApiClient {
    /**
     * Formatted once at class load, so a process that stays up past midnight keeps sending the
     * earlier day.
     */
    private static String today = DateUtils.formatNowUs("yyyyMMdd");

    private static final ApiClient INSTANCE = new ApiClient();
    private OkHttpClient client;
    private final String timezone;
    private final String country;
    private final String language;
    private Interceptor interceptor;

    private String versionNumber;
    private String versionName;
    private String appName;

    private ApiClient() {
        timezone = TimeZone.getDefault().getID();
        country = LocaleUtils.getCountry();
        language = LocaleUtils.getLanguage();
        // The interceptor captures this instance and reads appName, versionName and versionNumber
        // only when a request runs, so assigning them after this call is fine.
        initInterceptor();
        appName = AppInfo.getPackageName();
        versionName = AppInfo.getVersionName();
        versionNumber = getVersionNum();


    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /**
     * Built on the first call and reused afterwards: 15 s to connect, 30 s each to read and write.
     */
    public OkHttpClient getClient() {
        if (client == null) {

            client = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }

        return client;
    }


    private void initInterceptor() {
        interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // With the AppInfo values, the app part of User-Agent is
                // "com.free.tarot.horoscope.zodiac.astrology/1.2.9", and versionNum is "96".
                Request request = chain.request().newBuilder()
                        .addHeader("User-Agent", Version.userAgent() + " " + appName + "/" + versionName)
                        .addHeader("today", today)
                        .addHeader("app", appName)
                        .addHeader("version", versionName)
                        .addHeader("versionNum", versionNumber)
                        .addHeader("platform", "android")
                        .addHeader("country", country)
                        .addHeader("language", language)
                        // 接口版号
                        .addHeader("apiVersion", "1")
                        .addHeader("timezone", timezone)
                        .build();

                return chain.proceed(request);
            }
        };
    }

    public HttpUrl.Builder newUrlBuilder(String url) {
        // HttpUrl.parse returns null for an unparseable URL, so newBuilder then throws
        // NullPointerException. The get methods of the connections catch it.
        HttpUrl httpUrl = HttpUrl.parse(url);
        return httpUrl.newBuilder();
    }

    public FormBody.Builder newFormBuilder() {
        return new FormBody.Builder();
    }

    /**
     * Gives the version code as text, "96" here, or "" if AppInfo throws, for example before init.
     * The inner catch logs Exceptions, and the outer one also swallows Errors.
     */
    private static String getVersionNum() {
        try {
            try {
                return Integer.toString(AppInfo.getVersionCode());
            } catch (final Exception e) {
                Log.i("error", e.getMessage());
                return "";
            }
        } catch (Throwable t) {
            // fall back to an empty version number
        }
        return "";
    }
}
