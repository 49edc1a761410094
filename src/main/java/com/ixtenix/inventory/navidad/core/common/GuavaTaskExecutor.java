/*
 * Runs tasks on a fixed pool of named background threads, optionally bounded by a timeout, and
 * reports each outcome to a callback as completion, timeout or failure. A second, scheduled pool
 * of the same size enforces the timeouts. A static Handler on the main looper sends tasks to the
 * Android main thread. The ensure methods throw IllegalStateException when the caller is on the
 * wrong thread.
 */
package com.ixtenix.inventory.navidad.core.common;

import android.os.Handler;
import android.os.Looper;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.ListeningScheduledExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GuavaTaskExecutor implements TaskExecutorService {
    /**
     * Size of each of the two pools when the one-argument constructor is used.
     */
    private static final int NUM_OF_THREADS = 3;

    /**
     * Static, so every instance shares one Handler; it is created on the first
     * executeTaskOnMainThread call.
     */
    private static Handler uiHandler;
    private Logger log = LoggerFactory.getLogger("navidad");
    private ListeningExecutorService listeningExecutorService;
    private ListeningScheduledExecutorService listeningScheduledExecutorService;

    public GuavaTaskExecutor(String taskExecutorTag) {
        this(taskExecutorTag, NUM_OF_THREADS);
    }

    public GuavaTaskExecutor(String taskExecutorTag, final int numOfThreads) {
        // Guava fills %d with a counter starting at 0, e.g. tag io gives worker threads
        // o7n-io-t-0, o7n-io-t-1 and so on, and scheduler threads o7n-io-s-t-0 and so on.
        final String mainTag = "o7n-" + taskExecutorTag + "-t-%d";
        listeningExecutorService = MoreExecutors.listeningDecorator(Executors.newFixedThreadPool(numOfThreads,
                new ThreadFactoryBuilder().setNameFormat(mainTag).build()));

        final String scThreadTag = "o7n-" + taskExecutorTag + "-s-t-%d";
        listeningScheduledExecutorService = MoreExecutors.listeningDecorator(Executors.newScheduledThreadPool(numOfThreads,
                new ThreadFactoryBuilder().setNameFormat(scThreadTag).build()));
    }

    @Override
    public <T> void executeTask(final Callable<T> taskCallable,
                                final TaskExecutorCallback<T> taskExecutorCallback,
                                final Long timeoutInMillis,
                                final TaskExecutorServiceContext taskExecutorServiceContext) {

        // The task is queued here straight away; any timeout below wraps this future rather than
        // replacing it.
        final ListenableFuture<T> futureTask = listeningExecutorService.submit(taskCallable);

        final ListenableFuture<T> futureTaskWithTimeout;
        if (timeoutInMillis != null) {
            // If the limit passes first, Guava cancels futureTask and fails the wrapper with
            // TimeoutException, which onFailure turns into onTimeout; e.g. a 500 ms limit on a 2 s
            // task ends in onTimeout.
            futureTaskWithTimeout = Futures.withTimeout(futureTask, timeoutInMillis, TimeUnit.MILLISECONDS, listeningScheduledExecutorService);
        } else {
            // A null timeout means no limit, so the callback attaches to the plain future.
            futureTaskWithTimeout = null;
        }
        Futures.addCallback(futureTaskWithTimeout != null ? futureTaskWithTimeout : futureTask, new FutureCallback<T>() {
            @Override
            public void onSuccess(T result) {
                log.debug("onSuccess");
                // The callback is optional; with null, the result is dropped after the log line.
                if (taskExecutorCallback != null) {
                    log.debug("onSuccess callback");
                    taskExecutorCallback.onComplete(result, taskExecutorServiceContext);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                log.debug("Throwable = {}", (throwable != null ? throwable.getMessage() : ""));
                log.error("onFailure", throwable);

                if (taskExecutorCallback != null) {
                    // Only a TimeoutException counts as a timeout; any other throwable, a
                    // CancellationException included, goes to the failure callback.
                    if (throwable instanceof TimeoutException) {
                        log.debug("onFailure timeout callback");
                        taskExecutorCallback.onTimeout(taskExecutorServiceContext);
                    } else {
                        log.debug("onFailure failure callback");
                        taskExecutorCallback.onFailure(throwable, taskExecutorServiceContext);
                    }
                }
            }
        }, MoreExecutors.directExecutor());
    }

    @Override
    public void executeTask(Runnable runnable) {
        // Wraps the runnable as a Callable that returns null, with no callback, timeout or
        // context, so its errors are only logged by onFailure.
        executeTask(() -> {
            runnable.run();
            return null;
        }, null, null, null);
    }

    @Override
    public void executeTaskOnMainThread(Runnable task) {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }

        // On the main thread the task runs synchronously before this method returns; from any
        // other thread it is queued on the main looper and runs later.
        if (isUiThread()) {
            log.debug("Task already on UIThread, running it now");
            task.run();
        } else {
            uiHandler.post(task);
        }
    }

    @Override
    public void ensureMainThread() {
        if (!isUiThread()) {
            throw new IllegalStateException("Not running on UI thread");
        }
    }

    @Override
    public void ensureNotOnMainThread() {
        if (isUiThread()) {
            throw new IllegalStateException("Running on UI thread");
        }
    }

    private boolean isUiThread() {
        // A thread without a Looper gets null from myLooper, so it counts as not the UI thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Lets subclasses reach the same pools that executeTask uses.
     */
    protected ListeningExecutorService getListeningExecutorService() {
        return listeningExecutorService;
    }

    protected ListeningScheduledExecutorService getListeningScheduledExecutorService() {
        return listeningScheduledExecutorService;
    }
}
