/*
 * Loads an image URL into a center-cropped bitmap of 133 by 220 dp on a new background thread and
 * hands it to a callback together with the caller's tag.
 */
package com.galmelia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageLoader {
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap, int tag);
    }

    public static void loadBitmapAsync(final Context context, final String url, final int tag, final BitmapCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    com.common.log.Logger.d("aaa", "imageUrl" + url);
                    // An empty URL returns without calling the callback, as does any exception
                    // below, which is only printed.
                    if (TextUtils.isEmpty(url)) return;
                    // get() blocks this worker thread until Glide finishes;
                    // DiskCacheStrategy.SOURCE keeps the downloaded original on disk, and the
                    // target size is converted to pixels for the current display.
                    Bitmap bitmap = Glide.with(context)
                            .load(url)
                            .asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .centerCrop()
                            .into(DensityUtils.dpToPx(133), DensityUtils.dpToPx(220)).get();
                    com.common.log.Logger.d("aaa", "bitmap" + url + bitmap.toString());
                    // The callback runs on this worker thread, not the main thread, so any view
                    // update must be posted to the main thread by the caller.
                    callback.onBitmapLoaded(bitmap, tag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
