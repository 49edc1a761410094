package com.ixtenix.talkingfriends.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands each call of a task's feedback on to the wrapped feedback on the main thread, so a task on
 * a worker thread may report to the UI.
 */
public class HandlerTaskFeedbackWrapper<T> implements TaskFeedback<T> {
    private final TaskFeedback<T> feedback;
    private final Handler handler;

    public HandlerTaskFeedbackWrapper(TaskFeedback<T> feedback) {
        this.feedback = feedback;
        // Always the main looper, whichever thread builds the wrapper.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onStart() {
        // Posted even when already on the main thread, so the call runs later, never inline; posts
        // keep their order.
        handler.post(feedback::onStart);
    }

    @Override
    public void onFinish(final T result) {
        handler.post(() -> feedback.onFinish(result));
    }

    @Override
    public void onCancel() {
        handler.post(feedback::onCancel);
    }

    @Override
    public void onError(final Exception e) {
        handler.post(() -> feedback.onError(e));
    }
}
