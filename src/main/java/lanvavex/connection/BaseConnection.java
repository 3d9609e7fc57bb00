/*
 * Sends OkHttp requests through the shared ApiClient and turns replies into DataCallback calls.
 * Subclasses build a URL or a form body, then get or post reaches execute. execute stores the Call
 * so cancelCall can stop it, and either runs it on the calling thread or enqueues it.
 * handleResponse checks the HTTP status, parses the body as CommonResponse, and reports success
 * with the data re-serialized as JSON, or failure, or cancellation. Most callbacks are posted to
 * the main thread; the synchronous IOException path calls back directly on the caller's thread.
 */
package lanvavex.connection;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import daily.professional.util.JsonUtils;

import lanvavex.bean.CommonResponse;
import lanvavex.client.ApiClient;
import lanvavex.data.LanvaVex.DataCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class BaseConnection {

    private HttpUrl url;
    /**
     * Holds only the most recent Call, since each execute replaces it. cancelCall therefore stops
     * the latest request only.
     */
    private Call call;
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whichever thread the
     * response arrives on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    protected HttpUrl.Builder newUrlBuilder(@NonNull String url) {
        return ApiClient.getInstance().newUrlBuilder(url);
    }

    protected FormBody.Builder newFormBuilder() {
        return ApiClient.getInstance().newFormBuilder();
    }

    protected void get(HttpUrl httpUrl, DataCallback callback) {
        this.url = httpUrl;
        sendGet(httpUrl, callback);
    }

    protected void postAsync(String url, RequestBody body, DataCallback callback) {
        post(url, body, callback, false);
    }

    /**
     * With isSync true, execute blocks the calling thread until the response is handled, so
     * Android's ban on network access from the main thread applies.
     */
    protected void post(String url, RequestBody body, DataCallback callback, boolean isSync) {
        sendPost(url, body, callback, isSync);
    }


    private void sendGet(HttpUrl httpUrl, DataCallback callback) {
        Request request = new Request.Builder()
                .url(httpUrl)
                .build();
        execute(request, callback, false);
    }

    private void sendPost(String url, RequestBody requestBody, DataCallback callback, boolean isSync) {

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        execute(request, callback, isSync);
    }

    /**
     * 用于取消httpcurl
     */
    protected void cancelCall() {
        // Nothing has been sent yet, so there is nothing to cancel.
        if (call == null) {
            return;
        }
        if (!call.isCanceled()) {
            call.cancel();
        }
    }

    private void execute(final Request request, final DataCallback callback, final boolean isSync) {
        Log.i("BaseHttpConnection", request != null ? request.toString() : "Request is null !");

        call = ApiClient.getInstance().getClient().newCall(request);
        if (isSync) {//同步
            try {
                Response response = call.execute();
                handleResponse(call, callback, response);
            } catch (IOException e) {
                e.printStackTrace();
                callback.onDataFailed(e.getMessage());
            }
        } else {
            // OkHttp reports a call cancelled before its reply as an IOException, so that case
            // reaches onDataFailed, not onDataCancel.
            call.enqueue(new Callback() {//异步
                @Override
                public void onFailure(final Call call, final IOException e) {
                    //请求失败
                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataFailed(e.getMessage());
                                String error = request + " Failure ! Exception = " + e.toString();
                                Log.e("BaseHttpConnection", error);
                            }
                        });
                    }
                }

                @Override
                public void onResponse(final Call call, Response response) throws IOException {
                    // Runs on an OkHttp worker thread; callbacks are then posted back to the main
                    // thread.
                    handleResponse(call, callback, response);
                }
            });
        }
    }

    private void handleResponse(final Call call, final DataCallback callback, final Response response) throws IOException {
        // unknown error
        if (response.code() != 200) {
            final String msg = response.message() + " code:" + response.code();
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataFailed(msg);
                    }
                });
            }
            // The body is closed before the early return so the connection is released.
            if (response.body() != null) {
                response.body().close();
            }
            return;
        }

        String jsonString = null;
        try {
            // string() reads the whole body; if reading throws, jsonString stays null and is
            // reported below.
            jsonString = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (jsonString == null) {
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataFailed("jsonString is null");
                        }
                    });
                }
                return;
            }

            try {
                final CommonResponse commonResponse = JsonUtils.fromJson(jsonString, CommonResponse.class);
                // Cancellation is checked only after parsing: a cancelled call whose reply still
                // arrived reports onDataCancel(null) instead of its data.
                if (call != null && call.isCanceled() && callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataCancel(null);
                        }
                    });
                    return;
                }
                // Status code 0 means success. If parsing gives no object or no status, the
                // NullPointerException lands in the catch below as a failure.
                if (commonResponse.status.code == 0) {
                    if (callback != null) {
                        if (commonResponse.data == null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onDataSuccess(null);
                                }
                            });
                        } else {
                            // The data is turned back into a JSON string, so each caller parses it
                            // into its own type.
                            final String data = JsonUtils.toJson(commonResponse.data);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onDataSuccess(data);
                                }
                            });
                        }
                    }
                } else {
                    // unhandled code
                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The message joins content type, server message and code, e.g.
                                // "application/json; charset=utf-8==== <message>#3" for status 3.
                                callback.onDataFailed(response.body().contentType() + "==== " + commonResponse.status.message + "#" + commonResponse.status.code);
                            }
                        });
                    }
                }
            } catch (final Exception e) {
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataFailed(response.body().contentType() + "==== " + e.getMessage());
                        }
                    });
                }
            }
        } finally {
            // After the status check, every path closes the body here, including the early
            // returns.
            response.body().close();
        }
    }
}
