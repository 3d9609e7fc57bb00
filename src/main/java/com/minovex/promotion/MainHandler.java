package com.minovex.promotion;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main looper, shared by the library for delayed work and main-thread
 * callbacks.
 */
public class MainHandler {

    private static Handler handler;

    private MainHandler() {
    }

    public static Handler getHandler() {
        if (handler == null) {
            synchronized (MainHandler.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }
}
