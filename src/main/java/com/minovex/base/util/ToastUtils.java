/*
 * Shows a short toast through the stored Application context, so it throws if AppContext was never
 * set.
 */
package com.minovex.base.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public ToastUtils() {
    }

    public static void show(CharSequence string) {
        Context app = AppContext.getApplication();
        Toast.makeText(app, string, Toast.LENGTH_SHORT).show();
    }
}
