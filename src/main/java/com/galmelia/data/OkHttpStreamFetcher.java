/*
 * Fetches an image stream over HTTP for the image loader and reports download progress to a
 * Handler. loadData runs a blocking OkHttp call through a client that carries a
 * ProgressInterceptor, and that interceptor's RangeCallback turns progress updates into Messages.
 * cleanup closes the stream and cancels the call afterwards. cancel only marks the fetch, so that
 * loadData can drop a response that arrives late.
 */
package com.galmelia.data;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.galmelia.callback.RangeCallback;
import com.galmelia.helper.ProgressInterceptor;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 使用 okhttp 从网络获取数据流的 DataFetcher，下载进度通过 Handler 发送
 */
public class OkHttpStreamFetcher implements DataFetcher<InputStream> {
    private InputStream stream;
    private String url;
    private Call call;
    private Handler handler;
    private boolean canceled;

    public OkHttpStreamFetcher(String url, Handler handler) {
        this.url = url;
        this.handler = handler;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        // A new client is built for every load, so each interceptor carries this fetcher's own
        // listener.
        Request request = new Request.Builder()
                .url(url)
                .build();
        OkHttpClient client = new OkHttpClient.Builder()
                 .addInterceptor(new ProgressInterceptor(createProgressListener()))
                .build();

        try {
            call = client.newCall(request);
            Response response = call.execute();
            // cancel() only sets this flag. A cancel that arrives while execute() is running is
            // noticed here, and the response is closed unread.
            if (canceled) {
                response.close();
                return null;
            }
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                // The stream is kept in a field so that cleanup can close it after the loader has
                // read it.
                stream = body.byteStream();
            } else {
                response.close();
                throw new IOException("Unexpected code " + response);
            }
        } catch (IOException e) {
            // Rethrown, so the image loader reports the failure.
            e.printStackTrace();
            throw e;
        }

        return stream;
    }

    private RangeCallback createProgressListener() {
        return new RangeCallback() {
            @Override
            public void onRangeChanged(long currentRange, long totalRange, boolean hasFinishDownload) {
                // Progress is sent only while the download is still running, so the end-of-stream
                // update sends nothing. what is 1, arg1 holds the bytes so far and arg2 the total,
                // both cast to int.
                if (handler != null && !hasFinishDownload) {
                    Message msg = handler.obtainMessage(); // Creates a new Message object or reuses one from the pool.
                    msg.what = 1;
                    msg.arg1 = (int) currentRange;
                    msg.arg2 = (int) totalRange;
                    handler.sendMessage(msg);
                }
            }
        };
    }

    @Override
    public void cleanup() {
        // The field is cleared whether or not close succeeds, so a second cleanup does nothing to
        // the stream.
        if (stream != null) {
            try {
                stream.close();
                stream = null;
            } catch (IOException e) {
                stream = null;
            }
        }
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public String getId() {
        // The url alone identifies the data, so equal urls map to the same cache entry in the
        // loader.
        return url;
    }

    @Override
    public void cancel() {
        canceled = true;
    }
}
