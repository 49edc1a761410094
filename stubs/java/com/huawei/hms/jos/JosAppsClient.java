// Stand-in for the HMS JOS SDK (not served): replaces com.huawei.hms.jos.JosAppsClient; the stand-in SDK initialises at once.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

public interface JosAppsClient {
    Task<Void> init(AppParams appParams);
}
