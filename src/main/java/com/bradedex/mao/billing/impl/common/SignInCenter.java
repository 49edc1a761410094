/*
 * Process-wide holder for the signed-in HMS AuthAccount. The account sits in a static field, so
 * every caller of get() sees the last value passed to updateAuthAccount, or null before any call.
 */
package com.bradedex.mao.billing.impl.common;

import com.huawei.hms.support.account.result.AuthAccount;

public class SignInCenter {
    private static AuthAccount currentAuthAccount;

    private static SignInCenter instance = new SignInCenter();


    public static SignInCenter get() {
        return instance;
    }


    public void updateAuthAccount(AuthAccount authAccount) {
        currentAuthAccount = authAccount;
    }

    public AuthAccount getAuthAccount() {
        return currentAuthAccount;
    }


}
