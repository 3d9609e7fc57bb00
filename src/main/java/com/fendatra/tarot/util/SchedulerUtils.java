/*
 * Builds an RxJava scheduler whose executor posts each task to a Handler on the main looper, so
 * work scheduled on it runs on the Android main thread. Each call creates a new scheduler, and
 * each task creates a new Handler.
 */
package com.fendatra.tarot.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;

public class SchedulerUtils {
    public static Scheduler mainThread() {
        return Schedulers.from(new Executor() {
            @Override
            public void execute(@NonNull Runnable command) {
                if (Looper.getMainLooper() != null) {
                    new Handler(Looper.getMainLooper()).post(command);
                }
            }
        });
    }
}
