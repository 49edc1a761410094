// Stand-in for the HMS SDK (not served): replaces com.huawei.hmf.tasks.OnFailureListener; called members only.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
