package com.ixtenix.inventory.renderer.plugins.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread shared by the renderer's plugins for work off the main thread (parsing,
 * tracking calls), run in the order given.
 */
public class AsyncRunnableExecutor {

    private static final AsyncRunnableExecutor INSTANCE = new AsyncRunnableExecutor();

    /**
     * A single thread, so tasks run one at a time in the order given; a slow task delays all later
     * ones.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "O7InvRen-async");
        // Daemon, so a queued task does not keep the JVM alive.
        thread.setDaemon(true);
        return thread;
    });

    private AsyncRunnableExecutor() {
    }

    public static AsyncRunnableExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
