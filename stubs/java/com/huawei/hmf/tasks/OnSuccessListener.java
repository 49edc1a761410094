// Stand-in for the HMS SDK (not served): replaces com.huawei.hmf.tasks.OnSuccessListener; called members only.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
