package com.galmelia.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileProviderUtils {
    /**
     * Content URI for the file through the manifest's FileProvider, whose authority is the
     * package name plus ".fileprovider". A null file gives null.
     */
    public static Uri getUriForFile(Context context, File file) {
        if (file == null) {
            return null;
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
