// Stand-in for the HMS JOS SDK (not served): replaces com.huawei.hms.jos.JosApps: init succeeds; the update check finds no
// update (its answer carries no ApkUpgradeInfo).
package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;

public final class JosApps {
    private JosApps() {
    }

    public static JosAppsClient getJosAppsClient(Activity activity) {
        return appParams -> Task.succeeded(null);
    }

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return new AppUpdateClient() {
            @Override
            public void checkAppUpdate(android.content.Context context, com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack callBack) {
                callBack.onUpdateInfo(new Intent());
            }

            // Shows nothing here; the real client shows the update dialog.
            @Override
            public void showUpdateDialog(android.content.Context context, com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo info, boolean forceUpdate) {
            }
        };
    }
}
