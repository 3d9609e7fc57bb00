/*
 * Creates an OkHttpStreamFetcher for each requested url string, passing along the single Handler
 * given at construction, so every load it serves reports progress there. The requested width and
 * height are not used.
 */
package com.galmelia.data;

import android.os.Handler;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

public class OkHttpUrlLoaderFactory implements StreamModelLoader<String> {

    private Handler handler;

    public OkHttpUrlLoaderFactory(Handler handler) {
        this.handler = handler;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
        return new OkHttpStreamFetcher(model, handler);
    }
}
