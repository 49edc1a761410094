package com.bradedex.demand;

import com.bradedex.demand.agreement.Constant;
import com.quanorix.utils.RealWhyWebView;

/**
 * The agreement's web page (PrivacyAgreementView starts it by this name with the extra
 * "WebViewUrl"): the app's web page screen, which also ends the agreement's "web page open" state
 * when it closes.
 */
public class TheLawWebview extends RealWhyWebView {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only after super.onDestroy, so the agreement can open a web page again once this
        // screen has gone.
        Constant.isOpenWebView = false;
    }
}
