// Stand-in for the HMS IAP SDK (not served): replaces com.huawei.hms.iap.entity.PurchaseIntentReq; called members only.
package com.huawei.hms.iap.entity;

public class PurchaseIntentReq {
    private String productId;
    private int priceType;
    private String developerPayload;

    public void setProductId(String productId) { this.productId = productId; }

    public String getProductId() { return productId; }

    public void setPriceType(int priceType) { this.priceType = priceType; }

    public void setDeveloperPayload(String developerPayload) { this.developerPayload = developerPayload; }
}
