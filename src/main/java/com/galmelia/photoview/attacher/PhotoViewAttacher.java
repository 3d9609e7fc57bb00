package com.galmelia.photoview.attacher;

import android.view.View;

/**
 * Holds the tap callback of com.galmelia.photoview.PhotoView.
 */
public class PhotoViewAttacher {

    public interface OnPhotoTapListener {
        /**
         * A single tap on the photo. x and y are the tap position as fractions (0..1) of the
         * shown drawable's width and height.
         */
        void onPhotoTap(View view, float x, float y);

        /**
         * A single tap beside the photo, or anywhere while there is no drawable.
         */
        void onOutsidePhotoTap();
    }
}
