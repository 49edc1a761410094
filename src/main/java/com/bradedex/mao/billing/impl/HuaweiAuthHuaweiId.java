/*
 * Static holder for the HMS AuthHuaweiId; it stays null until setAuthHuaweiId runs, and each call
 * replaces the previous value.
 */
package com.bradedex.mao.billing.impl;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiAuthHuaweiId {
    private static AuthHuaweiId mAuthHuaweiId;

    public static void setAuthHuaweiId(AuthHuaweiId authHuaweiId){
        mAuthHuaweiId = authHuaweiId;
    }

    public static AuthHuaweiId getAuthHuaweiId(){
        return mAuthHuaweiId;
    }
}
