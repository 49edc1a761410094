/*
 * Keeps the application and its accept listeners in static fields for the rest of the agreement
 * code. registerInit stores the application, sets whether Logger writes and passes the build's
 * permissions to PrivacyAgreementToolSupport. registerApplicationListener appends to a list that
 * is made on the first registration.
 */
package com.bradedex.demand.agreement;

import android.app.Application;

import com.bradedex.demand.agreement.util.Logger;
import com.bradedex.demand.agreement.util.PrivacyAgreementBuild;
import com.bradedex.demand.agreement.util.PrivacyAgreementToolSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the agreement for the application: registers the application and its settings, and
 * the listeners told when the user accepts.
 */
public final class JkPrivacyAgreementSDK {

    public static Application mApplication;

    /**
     * Null until the first listener registers, so a reader has to allow for null. The same
     * listener registered twice is kept twice.
     */
    public static List<JkPrivacyAgreement.ApplicationListener> applicationListenerList;

    private JkPrivacyAgreementSDK() {
    }

    public static void registerInit(Application application, PrivacyAgreementBuild build) {
        mApplication = application;
        Logger.setDebug(build.isDebug());
        PrivacyAgreementToolSupport.init().setPermissions(build.getPermissions());
    }

    public static void registerApplicationListener(JkPrivacyAgreement.ApplicationListener listener) {
        if (applicationListenerList == null) {
            applicationListenerList = new ArrayList<>();
        }
        applicationListenerList.add(listener);
    }
}
