// Stand-in for the HMS HUAWEI ID SDK (not served): replaces com.huawei.hms.support.hwid.HuaweiIdAuthManager; its sign-in intent opens
// nothing here, and the result it brings back is empty.
package com.huawei.hms.support.hwid;

import android.app.Activity;

import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;

public final class HuaweiIdAuthManager {
    private HuaweiIdAuthManager() {
    }

    public static AccountAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return () -> new android.content.Intent("com.huawei.hms.hwid.SIGN_IN");
    }
}
