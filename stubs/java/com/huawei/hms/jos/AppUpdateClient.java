// Stand-in for the HMS JOS SDK (not served): replaces com.huawei.hms.jos.AppUpdateClient; called members only.
package com.huawei.hms.jos;

import android.content.Context;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public interface AppUpdateClient {
    void checkAppUpdate(Context context, CheckUpdateCallBack callBack);

    void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate);
}
