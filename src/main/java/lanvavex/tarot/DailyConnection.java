/*
 * ApiConnection whose relative paths resolve against AppConfig.BASE_URL instead of the API base.
 * Otherwise it behaves like DefaultConnection: get encodes the map as query parameters and post
 * encodes it as a form body, and both defer to BaseConnection for sending and callbacks. A blank
 * URL fails through the callback, and a null map does nothing.
 */
package lanvavex.tarot;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.fendatra.tarot.AppConfig;

import daily.professional.util.StringUtils;

import lanvavex.connection.ApiConnection;
import lanvavex.connection.BaseConnection;
import lanvavex.data.LanvaVex.DataCallback;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/**
 * @see lanvavex.connection.DefaultConnection
 */
public class DailyConnection extends BaseConnection implements ApiConnection {

    /**
     * Set once by the constructor; "" when the path was null, which makes get and post fail at
     * once.
     */
    protected String url;

    public DailyConnection(@Nullable String httpUrl) {
        this.url = buildUrl(httpUrl);
    }

    @Override
    public void get(Map<String, String> params, DataCallback callback) {
        if (StringUtils.isBlankOrNull(url)) {
            if (callback != null) {
                callback.onDataFailed("It is invalid connection url to server!");
            }
            return;
        }
        // No request is made and the callback is never told.
        if (params == null) {
            return;
        }
        //get请求
        try {
            // If the URL can't be parsed, the exception is caught below, logged and reported to the
            // callback.
            HttpUrl.Builder urlBuilder = newUrlBuilder(url);
            // Each map entry becomes one encoded query parameter, in the map's iteration order.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            get(urlBuilder.build(), callback);
        } catch (Exception e) {
            Log.e("crash", "Failed to read Data, cause by: " + e.toString());
            if (callback != null) {
                callback.onDataFailed("Failed to read Data, cause by: " + e.toString());
            }
        }
    }

    @Override
    public void post(Map<String, String> params, DataCallback callback) {
        if (StringUtils.isBlankOrNull(url)) {
            if (callback != null) {
                callback.onDataFailed("It is invalid connection url to server!");
            }
            return;
        }
        if (params == null) {
            return;
        }
        FormBody.Builder formBuilder = newFormBuilder();
        // No try here, so an exception from the form builder propagates to the caller, not to the
        // callback.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue());
        }
        RequestBody requestBody = formBuilder.build();
        // Always asynchronous, since postAsync passes isSync as false.
        postAsync(url, requestBody, callback);
    }

    @Override
    public void cancel() {
        // Only the latest call started by this connection is affected.
        cancelCall();
    }

    @NonNull
    public static String buildUrl(@Nullable String httpUrl) {
        // A relative "tarot/daily" becomes AppConfig.BASE_URL + "tarot/daily". Any value with a
        // scheme is kept as it is, and no path gives a blank URL.
        return isAbsoluteUrl(httpUrl) ? httpUrl : httpUrl == null ? "" : AppConfig.BASE_URL + httpUrl;
    }

    private static boolean isAbsoluteUrl(String url) {
        // An empty path is not absolute, so buildUrl returns AppConfig.BASE_URL + "", the base URL
        // itself, rather than "".
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return Uri.parse(url).isAbsolute();
    }
}
