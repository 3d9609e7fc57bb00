/*
 * Fetches the promotion config with OkHttp and hands it to a ConfigLoadCallback. One shared
 * instance owns the Gson and the OkHttpClient, and ConfigStore reuses that same Gson. loadConfig
 * builds the query URL and enqueues the call. The response handler checks the HTTP status, then
 * the envelope's status, then that data is present, and posts either onLoaded or onError through
 * MainHandler.
 */
package com.minovex.promotion.data;

import android.content.Context;
import android.support.annotation.NonNull;

import com.common.log.Logger;
import com.fendatra.tarot.net.bean.BaseResp;
import com.fendatra.tarot.AppConfig;
import com.google.gson.Gson;
import com.minovex.promotion.MainHandler;
import com.minovex.promotion.bean.Config;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the promotion config from the backend: GET BASE_URL/promotion/config?pkg=&appId=&versionCode=
 * answered with {"status":{"code","message"},"data":Config}. The call runs on OkHttp's thread;
 * the callback always runs on the main thread.
 */
public class ConfigLoader {

    /**
     * Created on the first getInstance call; the second null check inside the lock stops two
     * racing threads from each making a loader.
     */
    private static ConfigLoader instance;

    private final Gson gson = new Gson();
    private final OkHttpClient client = new OkHttpClient();

    private ConfigLoader() {
    }

    public static ConfigLoader getInstance() {
        if (instance == null) {
            synchronized (ConfigLoader.class) {
                if (instance == null) {
                    instance = new ConfigLoader();
                }
            }
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * Only pkg, appId and versionCode go to the backend; context, release and the extra params are
     * not part of the request.
     */
    public void loadConfig(Context context, String pkg, String appId, int versionCode, boolean release,
                           String extraParam1, String extraParam2, final ConfigLoadCallback callback) {
        // addQueryParameter encodes each value: pkg "a.b", appId "x" and versionCode 12 give
        // ".../promotion/config?pkg=a.b&appId=x&versionCode=12". HttpUrl.get throws on the
        // caller's thread, before any callback, if BASE_URL doesn't form an http or https URL.
        HttpUrl url = HttpUrl.get(AppConfig.BASE_URL + "/promotion/config").newBuilder()
                .addQueryParameter("pkg", pkg)
                .addQueryParameter("appId", appId)
                .addQueryParameter("versionCode", String.valueOf(versionCode))
                .build();
        Logger.log("Promoter", "load config: " + url);
        // enqueue returns at once, and both handlers below run on an OkHttp worker thread.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Non-2xx codes end here; for example, a 404 reports "HTTP 404" followed by
                    // the reason phrase.
                    if (!response.isSuccessful()) {
                        postError(callback, new Throwable("HTTP " + response.code() + " " + response.message()));
                        return;
                    }
                    // string() reads the whole body; a JSON syntax error throws, and the catch
                    // below reports it as the error.
                    ConfigResponse body = gson.fromJson(response.body().string(), ConfigResponse.class);
                    if (body == null || body.status == null) {
                        postError(callback, new Throwable("response has no status"));
                    } else if (!body.status.isSuccess()) {
                        // For example, a status message "bad app" with code 3 is reported as "bad
                        // app#3"; the rule for success lives in BaseResp.
                        postError(callback, new Throwable(body.status.message + "#" + body.status.code));
                    } else if (body.data == null) {
                        postError(callback, new Throwable("response has no config"));
                    } else {
                        // Copied into a final local so the posted Runnable can capture it.
                        final Config config = body.data;
                        MainHandler.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLoaded(config);
                            }
                        });
                    }
                } catch (Exception e) {
                    postError(callback, e);
                } finally {
                    // Runs on every path, including the early return for non-2xx codes, so the
                    // response is always closed and its connection released.
                    response.close();
                }
            }
        });
    }

    /**
     * Static and given the callback as a parameter so that both the failure path and the response
     * path can share it.
     */
    private static void postError(final ConfigLoadCallback callback, final Throwable e) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(e);
            }
        });
    }

    /**
     * The backend's envelope around the config.
     */
    private static class ConfigResponse extends BaseResp<Config> {
    }

    /**
     * onLoaded never gets null, because a missing data field is turned into onError first.
     */
    public interface ConfigLoadCallback {
        void onLoaded(@NonNull Config config);

        void onError(Throwable e);
    }
}
