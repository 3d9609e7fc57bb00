/*
 * Keeps the process-wide Application in a static field so code without a Context can still reach
 * it. setApplication must run before any getApplication call, and both methods throw
 * RuntimeException on null.
 */
package com.minovex.base.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

public class AppContext {

    @SuppressLint("StaticFieldLeak")
    private static Application application;

    public static void setApplication(Application ctx) {
        if (ctx == null) {
            throw new RuntimeException("base library not init exception");
        }
        application = ctx;
    }

    @NonNull
    public static Context getApplication() {
        if (application == null) {
            throw new RuntimeException("base library not init exception");
        }
        return application;
    }

}
