// Stand-in for the HMS IAP SDK (not served): replaces com.huawei.hms.iap.Iap. The stand-in store answers UNPAID: a purchase
// ends cancelled (60000) and nothing is owned. Only a test's own call to Iap.addPaidPurchase makes
// the store hold a paid purchase: the next purchase of that product then answers "already owned"
// (60051) and the owned-purchases query returns the test's purchase data and signature, which the
// app checks against its own public key as usual. A consumed purchase leaves the store.
package com.huawei.hms.iap;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

public final class Iap {
    public static final int ORDER_STATE_CANCEL = 60000;
    public static final int ORDER_PRODUCT_OWNED = 60051;

    private static final class Owned {
        final String productId;
        final String token;
        final String data;
        final String signature;

        Owned(String productId, String token, String data, String signature) {
            this.productId = productId;
            this.token = token;
            this.data = data;
            this.signature = signature;
        }
    }

    private static final List<Owned> owned = new ArrayList<>();

    private Iap() {
    }

    public static IapClient getIapClient(Context context) {
        return CLIENT;
    }

    /** Test hook: the store holds this paid purchase (its data JSON and signature) until consumed. */
    public static synchronized void addPaidPurchase(String productId, String purchaseToken, String inAppPurchaseData, String signature) {
        owned.add(new Owned(productId, purchaseToken, inAppPurchaseData, signature));
    }

    private static synchronized boolean owns(String productId) {
        for (Owned o : owned) {
            if (o.productId.equals(productId)) return true;
        }
        return false;
    }

    private static final IapClient CLIENT = new IapClient() {
        @Override
        public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
            if (owns(req.getProductId())) {
                return Task.failed(new IapApiException(new Status(ORDER_PRODUCT_OWNED, "product already owned")));
            }
            return Task.failed(new IapApiException(new Status(ORDER_STATE_CANCEL, "purchase cancelled, not paid")));
        }

        @Override
        public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
            // Ignores the intent and always answers cancelled, unlike the real client, which reads
            // the payment result carried in it.
            return new PurchaseResultInfo(ORDER_STATE_CANCEL, "purchase cancelled, not paid", null, null);
        }

        @Override
        public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
            List<String> data = new ArrayList<>();
            List<String> signatures = new ArrayList<>();
            synchronized (Iap.class) {
                for (Owned o : owned) {
                    data.add(o.data);
                    signatures.add(o.signature);
                }
            }
            // The stand-in keeps no price types apart: only the consumable query (0) lists them.
            if (req.getPriceType() != 0) {
                data.clear();
                signatures.clear();
            }
            // Always one page with a null continuation token; the real store may split the list
            // across pages.
            return Task.succeeded(new OwnedPurchasesResult(data, signatures, null));
        }

        @Override
        public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
            synchronized (Iap.class) {
                owned.removeIf(o -> o.token.equals(req.getPurchaseToken()));
            }
            return Task.succeeded(new ConsumeOwnedPurchaseResult());
        }
    };
}
