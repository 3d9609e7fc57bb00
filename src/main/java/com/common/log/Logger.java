package com.common.log;

import android.util.Log;

/**
 * The app's one logger, over android.util.Log. Every method takes its parts as varargs: with two
 * or more parts a leading String is the tag, a Throwable part adds its stack trace, and the other
 * parts are joined into the message.
 */
public final class Logger {

    private static final String TAG = "Horoscope";

    private Logger() {
    }

    public static void v(Object... parts) {
        print(Log.VERBOSE, parts);
    }

    public static void verbose(Object... parts) {
        print(Log.VERBOSE, parts);
    }

    public static void trace(Object... parts) {
        print(Log.VERBOSE, parts);
    }

    public static void d(Object... parts) {
        print(Log.DEBUG, parts);
    }

    public static void debug(Object... parts) {
        print(Log.DEBUG, parts);
    }

    public static void log(Object... parts) {
        print(Log.DEBUG, parts);
    }

    public static void i(Object... parts) {
        print(Log.INFO, parts);
    }

    public static void info(Object... parts) {
        print(Log.INFO, parts);
    }

    public static void w(Object... parts) {
        print(Log.WARN, parts);
    }

    public static void warn(Object... parts) {
        print(Log.WARN, parts);
    }

    public static void e(Object... parts) {
        print(Log.ERROR, parts);
    }

    public static void error(Object... parts) {
        print(Log.ERROR, parts);
    }

    private static void print(int priority, Object... parts) {
        int first = parts.length > 1 && parts[0] instanceof String ? 1 : 0;
        String tag = first == 1 ? (String) parts[0] : TAG;
        StringBuilder message = new StringBuilder();
        for (int i = first; i < parts.length; i++) {
            Object part = parts[i];
            if (message.length() > 0) {
                message.append(' ');
            }
            message.append(part instanceof Throwable ? Log.getStackTraceString((Throwable) part) : String.valueOf(part));
        }
        Log.println(priority, tag, message.toString());
    }
}
