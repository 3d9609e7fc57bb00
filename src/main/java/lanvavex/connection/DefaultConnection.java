/*
 * ApiConnection for API endpoints. A relative path is resolved against AppConfig.API_URL when the
 * object is built. get turns a parameter map into query parameters and post turns it into a form
 * body, then each hands off to BaseConnection. A blank URL is reported as a failure to the
 * callback; a null map returns with no request and no callback.
 */
package lanvavex.connection;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.fendatra.tarot.AppConfig;

import daily.professional.util.StringUtils;

import lanvavex.data.LanvaVex.DataCallback;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public class DefaultConnection extends BaseConnection implements ApiConnection {

    /**
     * Fixed at construction; it is "" when the constructor got a null path.
     */
    protected String url;

    public DefaultConnection(@Nullable String httpUrl) {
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
        // A null map sends nothing and leaves the callback uncalled.
        if (params == null) {
            return;
        }
        //get请求
        try {
            // Parse or build errors land in the catch below, are logged and reported to the
            // callback.
            HttpUrl.Builder urlBuilder = newUrlBuilder(url);
            // Entries are added in the map's iteration order, and addQueryParameter
            // percent-encodes keys and values.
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
        // Unlike get, this loop has no catch, so an exception from an entry reaches the caller
        // instead of the callback.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue());
        }
        RequestBody requestBody = formBuilder.build();
        // postAsync always sends asynchronously, and the result comes back on the main thread.
        postAsync(url, requestBody, callback);
    }

    @Override
    public void cancel() {
        // Cancels only the most recent request made through this connection.
        cancelCall();
    }

    @NonNull
    public static String buildUrl(@Nullable String httpUrl) {
        // For example, "user/info" becomes AppConfig.API_URL + "user/info". A URL with a scheme is
        // returned as given, and no path gives a blank URL.
        return isAbsoluteUrl(httpUrl) ? httpUrl : httpUrl == null ? "" : AppConfig.API_URL + httpUrl;
    }

    private static boolean isAbsoluteUrl(String url) {
        // For an empty path, buildUrl gives AppConfig.API_URL + "", i.e. the bare base URL, which
        // passes the blank check in get and post.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return Uri.parse(url).isAbsolute();
    }
}
