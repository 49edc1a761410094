// Stand-in for the HMS account/sign-in SDK (not served): replaces com.huawei.hms.support.account.result.AuthAccount; called members only.
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private final String openId;
    private final int accountFlag;

    public AuthAccount(String openId, int accountFlag) {
        this.openId = openId;
        this.accountFlag = accountFlag;
    }

    public String getOpenId() {
        return openId;
    }

    public int getAccountFlag() {
        return accountFlag;
    }
}
