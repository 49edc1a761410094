// Stand-in for the HMS JOS SDK (not served): replaces com.huawei.hms.jos.AppParams; called members only.
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    private AccountAuthParams authScope;
    private AntiAddictionCallback antiAddictionCallback;

    public void setAuthScope(AccountAuthParams authScope) {
        this.authScope = authScope;
    }

    /**
     * Nothing here ever calls onExit, unlike the real SDK.
     */
    public void setAntiAddictionCallback(AntiAddictionCallback antiAddictionCallback) {
        this.antiAddictionCallback = antiAddictionCallback;
    }
}
