/*
 * Contract for running work in the background with an optional timeout and callback, posting work
 * to the main thread, and asserting which thread the caller is on.
 */
package com.ixtenix.inventory.navidad.core.common;

import java.util.concurrent.Callable;

public interface TaskExecutorService {

    void executeTask(Runnable task);

    void executeTaskOnMainThread(Runnable task);

    <T> void executeTask(final Callable<T> taskCallable,
                         final TaskExecutorCallback<T> taskExecutorCallback,
                         final Long timeoutInMillis,
                         final TaskExecutorServiceContext taskExecutorServiceContext);

    void ensureMainThread();

    void ensureNotOnMainThread();
}
