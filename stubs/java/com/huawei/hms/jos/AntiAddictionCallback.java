// Stand-in for the HMS JOS SDK (not served): replaces com.huawei.hms.jos.AntiAddictionCallback; called members only.
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
