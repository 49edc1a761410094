/*
 * Wraps HMS IapClient calls: it builds the request objects, starts each asynchronous task and logs
 * the outcome. obtainOwnedPurchases hands the result or error to a QueryPurchasesCallback, so a
 * caller paging through purchases feeds the continuation token from one result into the next call.
 * consumeOwnedPurchase reports nothing back and only logs. createGetBuyIntentWithPriceReq builds
 * the purchase request, taking its price type from Utils.getPriceType.
 */
package com.bradedex.mao.billing.impl.common;

import android.app.Activity;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.bradedex.mao.billing.impl.callback.QueryPurchasesCallback;

/**
 * 封装Iap HMS Core 的请求，用来获取已购清单及消耗商品;
 */
public class IapRequestHelper {

    private static final String TAG = "JKMAO_BILLING_IapRequestHelper";

    /**
     * 查询用户已购商品记录。
     *
     * @param mClient   IapClient 的实例。
     * @param priceType 商品类型
     * @param orderKey  从前一次查询结果所返回的“continuationToken”开始查询
     */
    public static void obtainOwnedPurchases(IapClient mClient, int priceType, String orderKey,
                                            final QueryPurchasesCallback callback) {
        Log.i(TAG, "call obtainOwnedPurchases");
        // The task runs asynchronously and this method returns before either listener fires, so
        // the callback is the only way to learn the result.
        Task<OwnedPurchasesResult> task = mClient.obtainOwnedPurchases(createOwnedPurchasesReq(priceType, orderKey));
        task.addOnSuccessListener(result -> {
            Log.i(TAG, "obtainOwnedPurchases, success");
            callback.onSuccess(result);
        }).addOnFailureListener(e -> {
            // IapApiException carries an HMS status code, which is logged; any exception, of that
            // type or not, is passed on to onFail.
            if (e instanceof IapApiException) {
                IapApiException apiException = (IapApiException) e;
                Log.e(TAG, "obtainOwnedPurchases fail, IapApiException returnCode: " + apiException.getStatusCode());
            } else {
                Log.e(TAG, "obtainOwnedPurchases, fail " + e.getMessage());
            }
            callback.onFail(e);
        });
    }

    private static OwnedPurchasesReq createOwnedPurchasesReq(int priceType, String orderKey) {
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(priceType);
        ownedPurchasesReq.setContinuationToken(orderKey);
        return ownedPurchasesReq;
    }

    public static PurchaseIntentReq createGetBuyIntentWithPriceReq(String productId, Activity activity) {
        PurchaseIntentReq productBuyReq = new PurchaseIntentReq();
        productBuyReq.setDeveloperPayload("test");
        // The price type is 1 when the product id appears in the app's iap_id_array resource and 0
        // otherwise.
        productBuyReq.setPriceType(Utils.getPriceType(productId, activity));
        productBuyReq.setProductId(productId);
        return productBuyReq;
    }

    /**
     * 消耗用户的消耗型商品
     */
    public static void consumeOwnedPurchase(IapClient client, String purchaseToken) {
        Log.i(TAG, "call consumeOwnedPurchase");
        // Neither success nor failure reaches the caller, so the caller is not told whether the
        // purchase was consumed.
        Task<ConsumeOwnedPurchaseResult> task = client.consumeOwnedPurchase(createConsumeOwnedPurchaseReq(purchaseToken));
        task.addOnSuccessListener(result -> {
            Log.i(TAG, "consumeOwnedPurchase success");

        }).addOnFailureListener(e -> {
            if (e instanceof IapApiException) {
                IapApiException apiException = (IapApiException) e;
                Log.e(TAG, "consumeOwnedPurchase fail, IapApiException returnCode: " + apiException.getStatusCode());
            } else {
                Log.e(TAG, e.getMessage());
            }
        });
    }

    private static ConsumeOwnedPurchaseReq createConsumeOwnedPurchaseReq(String purchaseToken) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        // The developer challenge is a fixed string, so every consume request carries the same
        // value.
        req.setDeveloperChallenge("tomConsume");
        return req;
    }


}
