package com.bradedex.demand.agreement;

/**
 * The agreement as the host sees it: show it, and hear when it is closed or refused.
 */
public interface JkPrivacyAgreement {

    /**
     * The listener hears close when the agreement is accepted or needs no showing, and
     * RefusedToClose when it is refused.
     */
    void show(JkPrivacyAgreementListener jkListener);

    /** The host activity's listener. */
    interface JkPrivacyAgreementListener {
        /** The agreement is accepted (or needs no showing) and its screen is closed. */
        void close();

        /** The agreement is refused; true for a returning user, false for a new one. */
        void RefusedToClose(boolean isRejectCloseOrKill);
    }

    /** The application's listener: told once the user has accepted the agreement. */
    interface ApplicationListener {
        void agreementAccept();
    }
}
