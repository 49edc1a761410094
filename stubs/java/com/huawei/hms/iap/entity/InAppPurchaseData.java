// Stand-in for the HMS IAP SDK (not served): replaces com.huawei.hms.iap.entity.InAppPurchaseData; reads the purchase JSON's
// productId, purchaseToken and purchaseState (0 = purchased).
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private final String productId;
    private final String purchaseToken;
    private final int purchaseState;

    public InAppPurchaseData(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        productId = object.optString("productId", null);
        purchaseToken = object.optString("purchaseToken", null);
        purchaseState = object.optInt("purchaseState", -1);
    }

    public String getProductId() { return productId; }

    public String getPurchaseToken() { return purchaseToken; }

    public int getPurchaseState() { return purchaseState; }
}
