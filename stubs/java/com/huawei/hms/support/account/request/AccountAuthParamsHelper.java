// Stand-in for the HMS account/sign-in SDK (not served): replaces com.huawei.hms.support.account.request.AccountAuthParamsHelper; called members only.
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {
    private final boolean game;
    private boolean idToken;

    public AccountAuthParamsHelper(AccountAuthParams params) {
        this.game = params.game;
        this.idToken = params.idToken;
    }

    public AccountAuthParamsHelper setIdToken() {
        idToken = true;
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams(game, idToken);
    }
}
