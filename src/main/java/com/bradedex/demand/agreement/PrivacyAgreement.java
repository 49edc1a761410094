package com.bradedex.demand.agreement;

import android.view.View;

/**
 * The one agreement of the process; made on first use, dropped by FirstActivity.onDestroy.
 */
public final class PrivacyAgreement extends PrivacyAgreementImp {

    public static PrivacyAgreement mPrivacyAgreement;

    private PrivacyAgreement() {
        super();
    }

    /**
     * Synchronized so that two first callers share one instance. Once FirstActivity.onDestroy
     * drops it, the next call makes a fresh one.
     */
    public static synchronized JkPrivacyAgreement init() {
        if (mPrivacyAgreement == null) {
            mPrivacyAgreement = new PrivacyAgreement();
        }
        return mPrivacyAgreement;
    }

    public View getPrivacyAgreementView(PrivacyAgreementView privacyAgreementView) {
        return privacyAgreementView(privacyAgreementView);
    }
}
