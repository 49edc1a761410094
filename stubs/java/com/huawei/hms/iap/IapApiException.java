// Stand-in for the HMS SDK (not served): replaces com.huawei.hms.iap.IapApiException; called members only.
package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class IapApiException extends ApiException {
    public IapApiException(Status status) {
        super(status);
    }
}
