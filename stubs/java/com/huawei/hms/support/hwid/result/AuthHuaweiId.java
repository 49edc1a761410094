// Stand-in for the HMS HUAWEI ID SDK (not served): replaces com.huawei.hms.support.hwid.result.AuthHuaweiId; the code only holds it.
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {
}
