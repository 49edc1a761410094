// Stand-in for the HMS HUAWEI ID SDK (not served): replaces com.huawei.hms.support.hwid.request.HuaweiIdAuthParams; called members only.
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new HuaweiIdAuthParams();
}
