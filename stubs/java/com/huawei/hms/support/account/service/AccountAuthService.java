// Stand-in for the HMS account/sign-in SDK (not served): replaces com.huawei.hms.support.account.service.AccountAuthService; called members only.
package com.huawei.hms.support.account.service;

import android.content.Intent;

public interface AccountAuthService {
    Intent getSignInIntent();
}
