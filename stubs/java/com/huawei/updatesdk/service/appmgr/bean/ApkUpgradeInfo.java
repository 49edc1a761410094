// Stand-in for the HMS update SDK (not served): replaces com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
}
