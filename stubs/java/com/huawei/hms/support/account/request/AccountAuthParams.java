// Stand-in for the HMS account/sign-in SDK (not served): replaces com.huawei.hms.support.account.request.AccountAuthParams; called members only.
package com.huawei.hms.support.account.request;

public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams(false);
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams(true);

    final boolean game;
    final boolean idToken;

    AccountAuthParams(boolean game) {
        this(game, false);
    }

    AccountAuthParams(boolean game, boolean idToken) {
        this.game = game;
        this.idToken = idToken;
    }
}
