// Stand-in for the HMS IAP SDK (not served): replaces com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult; called members only.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
