/*
 * Carries the data that RtbRequestPayload.Builder.ext serializes and nests under the "o7hb" key of
 * the request extension. Fields left null are dropped by NON_NULL.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class O7hb {
    /**
     * installedApps, libraryVersion and gdprConsents are renamed; uid, o7AppId and platform keep
     * the names Jackson derives from their getters.
     */
    @JsonProperty("installedapps")
    private List<String> installedApps;
    private String uid;
    private String o7AppId;
    private String platform;
    @JsonProperty("lv")
    private String libraryVersion;
    /**
     * Written as a JSON object mapping each key to its integer value.
     */
    @JsonProperty("gdprconsents")
    private Map<String, Integer> gdprConsents;

    public O7hb(List<String> installedApps, String uid, String o7AppId, String platform, String libraryVersion,
                Map<String, Integer> gdprConsents) {
        this.installedApps = installedApps;
        this.uid = uid;
        this.o7AppId = o7AppId;
        this.platform = platform;
        this.libraryVersion = libraryVersion;
        this.gdprConsents = gdprConsents;
    }

    public List<String> getInstalledApps() {
        return installedApps;
    }

    public String getUid() {
        return uid;
    }

    public String getO7AppId() {
        return o7AppId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getLibraryVersion() {
        return libraryVersion;
    }

    public Map<String, Integer> getGdprConsents() {
        return gdprConsents;
    }
}
