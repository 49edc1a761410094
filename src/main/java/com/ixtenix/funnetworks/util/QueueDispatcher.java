package com.ixtenix.funnetworks.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread that runs queued work in order (saving caches, loading thumbnails);
 * postFirst puts a task before the waiting ones.
 */
public final class QueueDispatcher {

    private static QueueDispatcher instance;

    private final Handler handler;

    private QueueDispatcher() {
        HandlerThread thread = new HandlerThread("QueueDispatcher");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Synchronized so two first callers cannot start two threads. The thread, once started, is
     * never stopped.
     */
    public static synchronized QueueDispatcher getInstance() {
        if (instance == null) {
            instance = new QueueDispatcher();
        }
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postFirst(Runnable runnable) {
        // Runs before every waiting task, but not before one that is already running.
        handler.postAtFrontOfQueue(runnable);
    }

    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
