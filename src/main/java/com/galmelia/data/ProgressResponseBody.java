/*
 * Wraps an OkHttp response body so that reading it reports progress. The source is buffered over a
 * forwarding source that adds up the bytes after each read. After every read it passes the running
 * total, the body's length and an end flag to a RangeCallback.
 */
package com.galmelia.data;

import java.io.IOException;

import com.galmelia.callback.RangeCallback;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    private ResponseBody body;
    private RangeCallback progressListener;

    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, RangeCallback progressListener) {
        this.body = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        try {
            return body.contentLength();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        // A failed length lookup is reported as 0.
        return 0;
    }

    @Override
    public BufferedSource source() {
        // Built once and reused, so the wrapper's byte counter spans the whole body. If building
        // throws, null is returned and the next call tries again.
        if (bufferedSource == null) {
            try {
                bufferedSource = Okio.buffer(wrapWithProgress(body.source()));
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        return bufferedSource;
    }

    private Source wrapWithProgress(Source source) {
        return new ForwardingSource(source) {
            long totalBytes = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read;

                read = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                // if finish download, read == -1.
                totalBytes += read == -1 ? 0 : read;
                if (progressListener != null) {
                    // The total passed is the wrapped body's own length, which OkHttp reports as
                    // -1 when it is unknown.
                    progressListener.onRangeChanged(totalBytes, body.contentLength(), read == -1);
                }
                return read;
            }
        };
    }
}
