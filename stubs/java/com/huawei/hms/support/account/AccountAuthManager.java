// Stand-in for the HMS account/sign-in SDK (not served): replaces com.huawei.hms.support.account.AccountAuthManager. Sign-in answers
// signed out (status 2002) unless a test's own call to signInForTest gives an account; signOutForTest
// ends it.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

public final class AccountAuthManager {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";
    public static final int SIGN_IN_REQUIRED = 2002;

    private static AuthAccount signedIn;

    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return () -> new Intent(ACTION_SIGN_IN);
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        // Ignores data; HMS reads the sign-in result from the intent.
        AuthAccount account = signedIn;
        if (account == null) {
            return Task.failed(new ApiException(new Status(SIGN_IN_REQUIRED, "signed out")));
        }
        return Task.succeeded(account);
    }

    /** The currently signed-in account, or null when signed out. */
    public static AuthAccount getSignedInAccount() {
        return signedIn;
    }

    /** Test hook: signs this account in. */
    public static void signInForTest(AuthAccount account) {
        signedIn = account;
    }

    /** Test hook: signs out. */
    public static void signOutForTest() {
        signedIn = null;
    }
}
