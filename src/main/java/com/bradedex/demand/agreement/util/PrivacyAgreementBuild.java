package com.bradedex.demand.agreement.util;

/**
 * Settings the application hands to JkPrivacyAgreementSDK.registerInit.
 */
public class PrivacyAgreementBuild {

    /**
     * Off and null by default, so a build left unset logs nothing and asks for no permissions.
     */
    private boolean debug;
    private String[] permissions;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    /** The runtime permissions FirstActivity asks for; null asks for none. */
    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        return permissions;
    }
}
