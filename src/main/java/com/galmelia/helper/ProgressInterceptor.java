package com.galmelia.helper;

import com.galmelia.callback.RangeCallback;
import com.galmelia.data.ProgressResponseBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Wraps every response body in a ProgressResponseBody, so reading it reports the download
 * progress to the listener.
 */
public class ProgressInterceptor implements Interceptor {
    private final RangeCallback progressListener;

    public ProgressInterceptor(RangeCallback progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), progressListener))
                .build();
    }
}
