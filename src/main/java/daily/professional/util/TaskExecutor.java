/*
 * Runs background work on one lazily created pool of low-priority threads. execute hands each
 * Runnable to getExecutor, which builds the pool on first use under a class lock.
 */
package daily.professional.util;

import android.support.annotation.NonNull;

import com.common.log.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private static ExecutorService executor;

    private static ExecutorService getExecutor() {
        if (executor == null){
            synchronized (TaskExecutor.class){
                if (executor == null){
                    // With zero core threads and a SynchronousQueue, each task either takes an
                    // idle thread or starts a new one, with no upper limit; idle threads end after
                    // 60 seconds, so an idle pool holds no threads.
                    executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                        60L, TimeUnit.SECONDS,
                        new SynchronousQueue<Runnable>(),
                        new PriorityThreadFactory());
                }
            }
        }

        return executor;
    }

    public static void execute(Runnable command) {
        // submit wraps the task in a Future that keeps any exception thrown by run(), so those
        // exceptions do not reach the thread's uncaught handler.
        getExecutor().submit(command);
    }

    private static class PriorityThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            Thread t = new Thread(r);
            // Minimum priority keeps file writes and similar background tasks from competing with
            // the UI thread.
            t.setPriority(Thread.MIN_PRIORITY);
            t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                public void uncaughtException(Thread t, Throwable e) {
                    Logger.error(t.getName() + " Error !" + e.getMessage());
                }
            });
            return t;
        }
    }
}
