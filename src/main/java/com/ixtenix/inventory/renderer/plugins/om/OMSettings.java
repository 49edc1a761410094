package com.ixtenix.inventory.renderer.plugins.om;

/**
 * Whether the bid asks for Open Measurement, and the partner the sessions are opened for.
 */
public class OMSettings {

    /**
     * When false, init never activates Omid, and no OM session is opened through this plugin.
     */
    private final boolean isOmRequired;
    private final String publisherName;
    private final String appVersionName;

    public OMSettings(boolean isOmRequired, String publisherName, String appVersionName) {
        this.isOmRequired = isOmRequired;
        this.publisherName = publisherName;
        this.appVersionName = appVersionName;
    }

    public boolean isOmRequired() {
        return isOmRequired;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public String getAppVersionName() {
        return appVersionName;
    }
}
