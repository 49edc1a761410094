// Stand-in for the HMS HUAWEI ID SDK (not served): replaces com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper; called members only.
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParamsHelper {
    private final HuaweiIdAuthParams params;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
        this.params = params;
    }

    public HuaweiIdAuthParams createParams() {
        return params;
    }
}
