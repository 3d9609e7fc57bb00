/*
 * Shows one image from a URL full screen, with a share bar that slides in and out and buttons to
 * go back, download and share. Glide loads the URL through an OkHttp loader that posts progress
 * messages to ProgressHandler, which drives the progress view on the main thread. When the image
 * arrives, the progress bar is hidden and the share bar is shown. Download checks storage
 * permissions, asking for them on Android M and later, then starts SaveImageTask, which fetches
 * the original through Glide off the main thread and copies it to a folder on external storage.
 * Callers must build the fragment with newInstance so onCreate can read the URL before
 * onViewCreated loads it.
 */
package com.galmelia.presentation;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.base.BaseFragment;
import com.galmelia.data.OkHttpUrlLoaderFactory;
import com.galmelia.photoview.PhotoView;
import com.galmelia.photoview.attacher.PhotoViewAttacher;
import com.galmelia.util.ArrayUtils;
import com.galmelia.util.FileUtils;
import com.galmelia.util.ShareUtils;
import com.galmelia.widget.WhiteProgressImageView;

import daily.professional.util.AnalyticsTracker;
import daily.professional.util.StringUtils;
import daily.professional.util.ViewUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;

public class ImageDetailFragment extends BaseFragment {

    private static final String ARGUMENT_KEY_IMAGE_URL = "image_url";

    /**
     * Read from the arguments in onCreate; null when there are none, which makes isGif false and
     * hands Glide a null model.
     */
    private String imageUrl;

    private WhiteProgressImageView progressImageView;

    private View shareContainer;
    private ImageView shareButton;
    private View backButton;

    private View layoutView;

    private ImageView downloadButton;

    private boolean shareRequested = false;

    /**
     * Built once in setUpAnimators after shareContainer is bound; toggleShareContainer needs both,
     * so it only works after onViewCreated has finished.
     */
    private ObjectAnimator hideAnimator;
    private ObjectAnimator showAnimator;

    @Override
    public void onStart() {
        super.onStart();
        // Analytics needs the activity as context, so screen tracking is skipped while the
        // fragment is detached.
        if (getActivity() != null) {
            AnalyticsTracker.trackScreen(getActivity(), "ImageDetailFragment");
            AnalyticsTracker.trackEventWithLabel("ImageDetailFragment", "Flow", "onStart");
        }
    }

    /**
     * The URL goes into the arguments bundle rather than a field, because the framework keeps
     * arguments when it recreates the fragment and onCreate reads them back.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment fragment = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString(ARGUMENT_KEY_IMAGE_URL, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.trackEventWithLabel("ImageDetailFragment", "Flow", "onCreate");
        imageUrl = getArguments() != null ? getArguments().getString(ARGUMENT_KEY_IMAGE_URL) : null;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackEventWithLabel("ImageDetailFragment", "Flow", "onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.trackEventWithLabel("ImageDetailFragment", "Flow", "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AnalyticsTracker.trackEventWithLabel("ImageDetailFragment", "Flow", "onDestroy");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so onViewCreated can look up the child views in the same inflated tree.
        layoutView = inflater.inflate(R.layout.fragment_image_show, container, false);
        return layoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressImageView = ViewUtils.findView(layoutView, R.id.post_image);
        shareContainer = ViewUtils.findView(layoutView, R.id.ll_share_container);
        shareButton = ViewUtils.findView(layoutView, R.id.iv_share);

        downloadButton = ViewUtils.findView(layoutView, R.id.iv_download);
        backButton = ViewUtils.findView(layoutView, R.id.ic_back);

        // For GIFs the share button stays hidden.
        if (isGif())    {
            shareButton.setVisibility(View.GONE) ;
            // The progress-reporting loader is built per request with the activity held weakly;
            // SOURCE keeps the original bytes in the disk cache, so a later reload does not
            // download again.
            Glide.with(getContext())
                    .using(new OkHttpUrlLoaderFactory(new ProgressHandler(getActivity(), progressImageView)))
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Only reached on success, so the share bar appears only once there is
                            // an image to share or save.
                            if (progressImageView != null) {
                                progressImageView.hideProgressBar();
                                shareContainer.setVisibility(View.VISIBLE);
                            }

                            // Returning false lets Glide put the resource into the target itself;
                            // the listener only adds side effects.
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide; the progress bar
                            // stays and the share bar stays hidden.
                            return false;
                        }
                    })
                    .into(progressImageView.getImageView());
        } else {
            shareButton.setVisibility(View.VISIBLE) ;

            Glide.with(getContext())
                    .using(new OkHttpUrlLoaderFactory(new ProgressHandler(getActivity(), progressImageView)))
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            if (progressImageView != null) {
                                progressImageView.hideProgressBar();
                                shareContainer.setVisibility(View.VISIBLE);
                            }

                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(progressImageView.getImageView());
        }

        // The cast assumes the layout's image view is a PhotoView; the zoom limits and tap
        // listener below depend on it.
        PhotoView imageView = (PhotoView)progressImageView.getImageView();
        imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // A tap on the image slides the share bar away or back.
                toggleShareContainer();
            }

            @Override
            public void onOutsidePhotoTap() {
                // A tap beside the image closes the whole screen, not just this fragment.
                getActivity().finish();
            }
        });

        // The user can zoom out to half size and in to ten times.
        imageView.setMinimumScale(0.5f);
        imageView.setMaximumScale(10.0f);

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below M, storage permissions are granted at install time, so the save starts
                // without a runtime check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        try {
                            AnalyticsTracker.trackEventWithLabel("ImageDetailFragment", "ButtonClick", "DownLoad");
                            saveImage();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Both permissions must already be granted; otherwise a dialog explains
                        // why, and only its OK button requests them with code 2, which
                        // onRequestPermissionsResult answers by saving.
                        new AlertDialog.Builder(getActivity()).setMessage(R.string.storage_permission_tip)
                                .setPositiveButton(R.string.ok_upper, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        requestPermissions(ArrayUtils.arrayOf(
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE
                                        ), 2);
                                    }
                                }).show();
                    }
                } else {
                    try {
                        AnalyticsTracker.trackEventWithLabel("ImageDetailFragment", "ButtonClick", "DownLoad");
                        saveImage();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareRequested = true;

                AnalyticsTracker.trackEventWithLabel("ImageDetailFragment", "ButtonClick", "Share");

                // A tap before the image has loaded has no drawable and does nothing.
                if (progressImageView == null || progressImageView.getImageView() == null ||
                        progressImageView.getImageView().getDrawable() == null) {
                    return;
                }

                // The cast assumes a still image, which holds because the share button is hidden
                // for GIFs.
                Bitmap bitmap = ((GlideBitmapDrawable)progressImageView.getImageView().getDrawable()).getBitmap();
                if (bitmap == null) {
                    return;
                }

                // Both callbacks are empty; ShareUtils does all of the sharing work.
                ShareUtils.shareImage(ImageDetailFragment.this, bitmap, new ShareUtils.ShareCallback() {
                    @Override
                    public void onShareStart() {

                    }

                    @Override
                    public void onShareFinished(Uri shareUri) {

                    }
                });
            }
        });

        // Runs last because the animators target shareContainer, which is bound above.
        setUpAnimators();
    }

    /**
     * The ".gif" test ignores case and a query string or fragment after the extension, so ".GIF"
     * or ".gif?w=2" is a GIF too.
     */
    private boolean isGif() {
        // Null or blank URLs count as not GIF. For example, "a.gif.png" does not match, because
        // the part after ".gif" must start with ? or #.
        return !StringUtils.isBlankOrNull(imageUrl) && imageUrl.toLowerCase(Locale.US).matches("[^?#]*\\.gif([?#].*)?");
    }

    private void saveImage() throws FileNotFoundException {
        String imageFileName = "";
        if (isGif())    {
            // The current time in milliseconds makes each name distinct across saves, and the
            // extension follows the GIF test, so GIFs keep their animation on disk.
            imageFileName = "Horoscope" + System.currentTimeMillis() + ".gif";
            SaveImageTask saveImageTask = new SaveImageTask(getActivity(), imageFileName);
            saveImageTask.execute(imageUrl);
        } else            {
            imageFileName = "Horoscope" + System.currentTimeMillis() + ".jpg";
            SaveImageTask saveImageTask = new SaveImageTask(getActivity(), imageFileName);
            saveImageTask.execute(imageUrl);
            // For stills, this toast appears as soon as the task starts, before the copy finishes;
            // saveFile shows its own toast once the copied file exists.
            Toast.makeText(getActivity(), getString(R.string.image_save) + " Horoscope/" + imageFileName, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The results are empty when the permission request was interrupted
        if (grantResults.length >= 2 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            // Index 0 and 1 follow the order of the request, write then read. Code 2 resumes the
            // download. Code 1 runs the same share steps as the share button.
            if (requestCode == 2) {
                try {
                    saveImage();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 1) {
                if (progressImageView == null || progressImageView.getImageView() == null ||
                        progressImageView.getImageView().getDrawable() == null) {
                    return;
                }

                Bitmap bitmap = ((GlideBitmapDrawable)progressImageView.getImageView().getDrawable()).getBitmap();
                if (bitmap == null) {
                    return;
                }

                ShareUtils.shareImage(ImageDetailFragment.this, bitmap, new ShareUtils.ShareCallback() {
                    @Override
                    public void onShareStart() {

                    }

                    @Override
                    public void onShareFinished(Uri shareUri) {

                    }
                });
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Holds the activity weakly so pending progress messages do not keep a closed screen alive.
     */
    private static class ProgressHandler extends Handler {
        private final WeakReference<Activity> activityRef;
        private final WhiteProgressImageView progressView;

        public ProgressHandler(Activity activity, WhiteProgressImageView progressView) {
            // Bound to the main looper, so setProgress runs on the UI thread whichever thread
            // sends the message.
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(activity);
            this.progressView = progressView;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            // Once the activity has been collected, progress messages are dropped.
            if (activity == null) {
                return;
            }

            if (msg.what == 1) {
                // Only messages with what 1 carry progress, as arg1 out of arg2. Multiplying first
                // keeps integer precision: arg1 30 and arg2 120 give 3000 / 120 = 25, whereas 30 /
                // 120 alone would truncate to 0.
                int progress = 100 * msg.arg1 / msg.arg2;
                if (progressView != null) {
                    progressView.setProgress(progress);
                }
            }
        }
    }


    private void setUpAnimators() {
        // Hiding slides the bar 200 pixels up from its resting place over 200 ms; showing reverses
        // it.
        hideAnimator = ObjectAnimator.ofFloat(shareContainer, "translationY", 0, -200);
        hideAnimator.setDuration(200);

        showAnimator = ObjectAnimator.ofFloat(shareContainer, "translationY", -200, 0);
        showAnimator.setDuration(200);
    }

    private void toggleShareContainer() {
        // The bar is either at rest (0) or fully hidden (-200). A tap at 0 hides it, and a tap at
        // -200 shows it. A tap mid-slide, when the offset is between the two, starts neither
        // animation.
        if (shareContainer.getTranslationY() == 0) {
            hideAnimator.start();
        }

        if (shareContainer.getTranslationY() == -200) {
            showAnimator.start();
        }
    }

    /**
     * Takes the URL as its single argument and returns the downloaded file, or null on failure, to
     * onPostExecute.
     */
    private static class SaveImageTask extends AsyncTask<String, Void, File>
    {
        private final WeakReference<Context> contextRef;
        private String fileName;
        public SaveImageTask(Context context, String filename)
        {
            // Held weakly so a slow download does not keep the activity alive after the user
            // leaves.
            contextRef = new WeakReference<Context>(context);
            this.fileName = filename;
        }

        @Override
        protected File doInBackground(String... args)
        {
            // The Glide download blocks until it finishes, which is why it runs here on the
            // background thread.
            return downloadFile(args);
        }

        @Override
        protected void onPostExecute(File file)
        {
            // Runs on the main thread. A null file from a failed fetch saves nothing and says so.
            saveFile(file);
        }

        /**Download the file using Glide
         * @param args the array of arguments to get the file URL
         * @return return the downloaded file*/
        protected File downloadFile(String... args) {
            // Only the first argument is used; saveImage always passes exactly one URL.
            String urlString = args[0]; // URL to call
            File file = null;
            try {
                // Integer.MIN_VALUE requests the original size
                file = Glide.with(contextRef.get())
                        .load(urlString)
                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();
            } catch (Exception e) {
            }
            // Any exception during the fetch yields null, which saveFile reports as a failure.
            return file;
        }

        /**Save the file on SD Card
         * @param file the downloaded file*/
        protected void saveFile(File file) {
            // Null once the user has left and the activity is collected: the file is still saved,
            // with no toast.
            Context context = contextRef.get();
            if (file == null) {
                if (context != null) {
                    Toast.makeText(context, R.string.image_save_failed, Toast.LENGTH_SHORT).show();
                }
                return;
            }

            // Every save goes to the same fixed folder at the root of external storage, under the
            // name chosen in saveImage.
            String imagePath = Environment.getExternalStorageDirectory() + File.separator +  "Horoscope";

            // Copy the file from Glide cache to SD Card
            try {
                // The folder is created before the copy. An IOException from either call is only
                // printed, and the existence check below decides whether the user sees success.
                FileUtils.createDirectory(new File(imagePath));
                FileUtils.copyFile(file, imagePath + File.separator + fileName);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Success is judged by whether the target file exists after the copy, not by whether
            // the copy threw.
            if (context != null && new File(imagePath + File.separator + fileName).exists()) {
                // File is successfully downloaded
                Toast.makeText(context, context.getString(R.string.image_save) + " Horoscope/" + fileName, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
