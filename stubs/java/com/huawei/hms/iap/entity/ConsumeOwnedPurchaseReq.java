// Stand-in for the HMS IAP SDK (not served): replaces com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq; called members only.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseReq {
    private String purchaseToken;
    private String developerChallenge;

    public void setPurchaseToken(String purchaseToken) { this.purchaseToken = purchaseToken; }

    public String getPurchaseToken() { return purchaseToken; }

    public void setDeveloperChallenge(String developerChallenge) { this.developerChallenge = developerChallenge; }
}
