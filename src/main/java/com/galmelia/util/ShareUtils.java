/*
 * Shares a bitmap to another app. It checks storage permission, writes the image as a PNG on a
 * background thread, turns the file into a content Uri and starts an ACTION_SEND intent for the
 * chosen target. The public shareImage overloads take an Activity or a Fragment and differ mainly
 * in how a missing permission is handled. ShareImageTask carries the target, subject and text from
 * the caller to the share step, and ShareCallback hears a start and a finish, the finish getting a
 * null Uri when nothing was saved or the permission step ran instead.
 */
package com.galmelia.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.horoscope.zodiac.astrology.pro.R;

import daily.professional.horoscope.astrology.zodiac.daily.professional.free.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareUtils {
    //Other、Instagram、Messenger、Whatsapp、Email，参数实例：Other、Instagram、Messenger、Whatsapp、Email
    public static void shareImage(Activity activity, Bitmap bitmap, ShareCallback listener) {
        // The short forms share to "Other" with an empty subject and an empty text.
        shareImage(activity, "Other", "", bitmap, "", listener);
    }

    public static void shareImage(Fragment fragment, Bitmap bitmap, ShareCallback listener) {
        shareImage(fragment, "Other", "", bitmap, "", listener);
    }

    public static void shareImage(Activity activity, String shareTo, String subject, Bitmap bitmap, String desc, ShareCallback listener) {
        // Runtime permission checks apply only from API level M onward; on older versions the task
        // runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The request uses request code 1 and does not wait for the user's answer, so no
                // image is shared by this call and shareImage has to be called again once access
                // is granted.
                ActivityCompat.requestPermissions(activity, ArrayUtils.arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE), 1);
                // fixme: ondismiss
                if (listener != null) {
                    // The listener still gets a start followed by a finish with a null Uri, so it
                    // sees a completed share with no file.
                    listener.onShareStart();
                    listener.onShareFinished(null);
                }
                return;
            }
        }
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queueing
        // behind them on the default serial executor; the bitmap is the task's single argument.
        new ShareImageTask(activity, shareTo, subject, desc, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmap);
    }

    public static void shareImage(final Fragment fragment, String shareTo, String subject, Bitmap bitmap, String desc, ShareCallback listener) {
        // A Fragment that is not attached has no Activity, so the call returns without sharing and
        // without calling the listener.
        if (fragment.getActivity() == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(fragment.getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Here an explanation dialog comes first, and the permission request and listener
                // calls happen only when OK is tapped.
                new AlertDialog.Builder(fragment.getActivity())
                        .setMessage(R.string.storage_permission_tip)
                        .setPositiveButton(R.string.ok_upper, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Requesting through the Fragment sends the result to the
                                // Fragment's onRequestPermissionsResult rather than to the
                                // Activity's.
                                fragment.requestPermissions(ArrayUtils.arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE), 1);
                                // fixme: ondismiss
                                if (listener != null) {
                                    listener.onShareStart();
                                    listener.onShareFinished(null);
                                }
                            }
                        })
                        .show();
                return;
            }
        }
        new ShareImageTask(fragment.getActivity(), shareTo, subject, desc, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmap);
    }

    /**
     * Saves the image in doInBackground on a worker thread and starts the share in onPostExecute
     * on the main thread, after onPreExecute has reported the start. As an AsyncTask, an instance
     * can be executed only once.
     */
    private static class ShareImageTask extends AsyncTask<Bitmap, Void, Uri> {
        private Context context;
        private ShareCallback listener;
        private Bitmap bitmap;
        private String shareTo;
        private String subject;
        private String text;

        /**
         * shareTo picks the target, subject is the email subject, and text is the text used for
         * "Other".
         */
        ShareImageTask(Context context, String shareTo, String subject, String text, ShareCallback listener) {
            this.context = context;
            this.listener = listener;
            this.shareTo = shareTo;
            this.subject = subject;
            this.text = text;
        }

        @Override
        protected void onPreExecute() {
            // The listener hears the start on the main thread before any file work begins.
            super.onPreExecute();
            if (listener != null)
                listener.onShareStart();
        }

        @Override
        protected Uri doInBackground(Bitmap... images) {
            return saveBitmap(images);
        }

        @Override
        protected void onPostExecute(Uri uri) {
            dispatchShare(uri);
        }

        protected Uri saveBitmap(Bitmap... images) {
            // Only the first bitmap is used; the field is set here, in the background step.
            bitmap = images[0];
            FileOutputStream outStream;
            File dir;
            File file = null;
            try {
                // The image goes to a Horoscope folder under the shared public Pictures directory,
                // which is why storage permission is checked first.
                File sdRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File tempRoot = new File(sdRoot.getAbsolutePath(), "Horoscope");
                if ((!tempRoot.exists()) || (!tempRoot.isDirectory())) {
                    tempRoot.mkdirs();
                }

                // Every file already in the folder is deleted first, so only the newest shared
                // image is kept there.
                if (tempRoot.exists() && tempRoot.isDirectory()) {
                    File[] ff = tempRoot.listFiles();
                    for (int i = 0; i < ff.length; i++) {
                        ff[i].delete();
                    }
                }
                // The current time in milliseconds keeps names distinct, giving names of the form
                // share-<millis>.png.
                String name = String.format("share-%s.png", System.currentTimeMillis());

                dir = tempRoot;
                file = new File(dir, name);
                outStream = new FileOutputStream(file);
                // A recycled bitmap cannot be drawn, so the stream is closed and null is returned,
                // which the share step treats as nothing to share.
                if (bitmap.isRecycled()) {
                    outStream.close();
                    return null;
                }
                // PNG is lossless, so the quality value 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.close();

            } catch (IOException e) {
                // A file that could not be written is not shared either.
                e.printStackTrace();
                return null;
            }

            // The file is returned as a content Uri from FileProviderUtils, built with the
            // application context, for the receiving app to read.
            return FileProviderUtils.getUriForFile(App.appContext, file);
        }

        protected void dispatchShare(Uri uri) {
            super.onPostExecute(uri);
            // The listener hears the outcome before the target app starts, including a null Uri
            // when saving failed.
            if (listener != null)
                listener.onShareFinished(uri);
            // A null Uri stops here, so no intent is started after a failed save.
            if (uri == null) return;
            // shareTo must be non-null and match a case exactly, including capitals. Any other
            // value is logged and nothing is started.
            switch (shareTo) {
                case "Other":
                    shareToOther(context, uri, text);
                    break;
                case "Instagram":
                    shareToInstagram(context, uri);
                    break;
                case "Messenger":
                    shareToMessenger(context, uri);
                    break;
                case "Whatsapp":
                    shareToWhatsapp(context, uri);
                    break;
                case "Email":
                    shareByEmail(context, uri, subject);
                    break;
                default:
                    com.common.log.Logger.e("error type " + shareTo);
            }
        }
    }

    public interface ShareCallback {
        void onShareStart();

        void onShareFinished(Uri uri);
    }

    /**
     * setPackage limits the intent to that app. If the app is not installed, startActivity throws
     * ActivityNotFoundException, which is caught, and nothing is shared. The same applies to
     * Instagram and WhatsApp below.
     */
    private static void shareToMessenger(final Context context, final Uri uri) {
        final Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_SEND);
        intent.setPackage("com.facebook.orca");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share));
        intent.setType("image/*");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static void shareToInstagram(Context context, Uri url) {
        final Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_SEND);
        intent.setPackage("com.instagram.android");
        intent.putExtra(Intent.EXTRA_STREAM, url);
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share));
        intent.setType("image/*");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static void shareToWhatsapp(Context context, Uri url) {
        final Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_SEND);
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_STREAM, url);
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share));
        intent.setType("image/*");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * No package is set, so the system lets the user pick any app that accepts ACTION_SEND with an
     * image, and desc is sent as the message text.
     */
    private static void shareToOther(Context context, Uri url, String desc) {
        final Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, url);
        intent.putExtra(Intent.EXTRA_TEXT, desc);
        intent.setType("image/*");
        context.startActivity(intent);
    }

    private static void shareByEmail(Context context, Uri url, String subject) {
        final Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, url);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.setType("application/octet-stream");
        context.startActivity(intent);
    }
}
