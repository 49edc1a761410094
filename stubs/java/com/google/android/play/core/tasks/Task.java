// Stand-in for the store's review service (Play Core tasks), which is not served here: called members only.
package com.google.android.play.core.tasks;

/**
 * A finished task: a listener added to it is called at once.
 */
public final class Task<ResultT> {
    private final ResultT result;
    private final boolean successful;

    private Task(ResultT result, boolean successful) {
        this.result = result;
        this.successful = successful;
    }

    public static <ResultT> Task<ResultT> forResult(ResultT result) {
        return new Task<>(result, true);
    }

    public static <ResultT> Task<ResultT> forFailure() {
        return new Task<>(null, false);
    }

    public boolean isSuccessful() {
        return successful;
    }

    public ResultT getResult() {
        if (!successful) {
            throw new IllegalStateException("Task failed, no result");
        }
        return result;
    }

    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        // The listener is called inline here, while Play Core runs listeners on the main thread.
        listener.onComplete(this);
        return this;
    }
}
