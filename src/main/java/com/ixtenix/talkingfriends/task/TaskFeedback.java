package com.ixtenix.talkingfriends.task;

/**
 * Told how a background task goes: started, then finished with its result, cancelled or failed.
 */
public interface TaskFeedback<T> {
    /**
     * Comes before the single ending call: onFinish, onCancel or onError.
     */
    void onStart();

    void onFinish(T result);

    void onCancel();

    void onError(Exception e);
}
