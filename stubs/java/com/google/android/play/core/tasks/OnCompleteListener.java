// Stand-in for the store's review service (Play Core tasks), which is not served here: called members only.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
