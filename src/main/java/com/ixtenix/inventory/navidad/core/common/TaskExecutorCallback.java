package com.ixtenix.inventory.navidad.core.common;

/**
 * Outcome of a task run by a TaskExecutorService: its result, its failure or its timeout, each
 * with the context the task was started with.
 */
public interface TaskExecutorCallback<T> {

    void onComplete(T result, TaskExecutorServiceContext context);

    void onFailure(Throwable throwable, TaskExecutorServiceContext context);

    /**
     * Gets only the context: a timed-out task has no result or throwable to pass.
     */
    void onTimeout(TaskExecutorServiceContext context);
}
