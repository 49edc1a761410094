/*
 * Receives the outcome of obtainOwnedPurchases: onSuccess gets the result and onFail gets the
 * error.
 */
package com.bradedex.mao.billing.impl.callback;

import com.huawei.hms.iap.entity.OwnedPurchasesResult;

public interface QueryPurchasesCallback {

    void onSuccess(OwnedPurchasesResult result);

    void onFail(Exception e);
}
