// Stand-in for the HMS IAP SDK (not served): replaces com.huawei.hms.iap.entity.OwnedPurchasesReq; called members only.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    private int priceType;
    private String continuationToken;

    public void setPriceType(int priceType) { this.priceType = priceType; }

    public int getPriceType() { return priceType; }

    public void setContinuationToken(String continuationToken) { this.continuationToken = continuationToken; }
}
