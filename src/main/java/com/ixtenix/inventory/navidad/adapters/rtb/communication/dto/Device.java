/*
 * Carries the device section of the request under short JSON names (os, ifa, ua, dnt and so on).
 * The constructor sets everything except mccmnc, which only the setter fills, so it stays out of
 * the JSON unless set.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Device {
    @JsonProperty("os")
    private String operatingSystem;
    @JsonProperty("ifa")
    private String identifierForAdvertising;
    @JsonProperty("hwv")
    private String hardwareVersion;
    /**
     * Every int field is primitive, so it is always written, even as 0. The NON_NULL rule only
     * removes null strings and objects.
     */
    @JsonProperty("h")
    private int screenHeightInPx;
    @JsonProperty("w")
    private int screenWidthInPx;
    @JsonProperty("ppi")
    private int pixelsPerInch;
    /**
     * Sent as an int, not a boolean, under js, as passed in by the builder.
     */
    @JsonProperty("js")
    private int javaScript;
    @JsonProperty("connectiontype")
    private int connectionType;
    private String language;
    @JsonProperty("dnt")
    private int doNotTrack;
    @JsonProperty("lmt")
    private int limitAdTracking;
    @JsonProperty("ua")
    private String userAgent;
    @JsonProperty("devicetype")
    private int deviceType;
    /**
     * Nested object serialized as geo, holding only the country code.
     */
    @JsonProperty("geo")
    private Location location;
    @JsonProperty("osv")
    private String operatingSystemVersion;
    @JsonProperty("model")
    private String deviceModel;
    @JsonProperty("make")
    private String deviceMake;
    /**
     * Not part of the constructor; it stays null, and so is left out of the JSON, until the setter
     * runs.
     */
    @JsonProperty("mccmnc")
    private String mobileCountryCodeAndMobileNetworkCode;

    /**
     * The argument order here differs from that of RtbRequestPayload.Builder.device, which passes
     * its values by position; the two lists must be kept matching when either changes.
     */
    public Device(String operatingSystem, String identifierForAdvertising, String hardwareVersion,
                  int screenHeightInPx, int screenWidthInPx, int pixelsPerInch, int javaScript,
                  int connectionType, String language, int doNotTrack,
                  int limitAdTracking, String userAgent, int deviceType, Location location,
                  String operatingSystemVersion, String deviceModel, String deviceMake
    ) {
        this.operatingSystem = operatingSystem;
        this.identifierForAdvertising = identifierForAdvertising;
        this.hardwareVersion = hardwareVersion;
        this.screenHeightInPx = screenHeightInPx;
        this.screenWidthInPx = screenWidthInPx;
        this.pixelsPerInch = pixelsPerInch;
        this.javaScript = javaScript;
        this.connectionType = connectionType;
        this.language = language;
        this.doNotTrack = doNotTrack;
        this.limitAdTracking = limitAdTracking;
        this.userAgent = userAgent;
        this.deviceType = deviceType;
        this.location = location;
        this.operatingSystemVersion = operatingSystemVersion;
        this.deviceModel = deviceModel;
        this.deviceMake = deviceMake;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public String getIdentifierForAdvertising() {
        return identifierForAdvertising;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public int getScreenHeightInPx() {
        return screenHeightInPx;
    }

    public int getScreenWidthInPx() {
        return screenWidthInPx;
    }

    public int getPixelsPerInch() {
        return pixelsPerInch;
    }

    public int getJavaScript() {
        return javaScript;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public String getLanguage() {
        return language;
    }

    public int getDoNotTrack() {
        return doNotTrack;
    }

    public int getLimitAdTracking() {
        return limitAdTracking;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public Location getLocation() {
        return location;
    }

    public String getOperatingSystemVersion() {
        return operatingSystemVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceMake() {
        return deviceMake;
    }

    /**
     * The only mutator on Device, reachable through RtbRequestPayload.Builder.getDevice before
     * build().
     */
    public void setMobileCountryCodeAndMobileNetworkCode(String mobileCountryCodeAndMobileNetworkCode) {
        this.mobileCountryCodeAndMobileNetworkCode = mobileCountryCodeAndMobileNetworkCode;
    }

    public String getMobileCountryCodeAndMobileNetworkCode() {
        return mobileCountryCodeAndMobileNetworkCode;
    }
}
