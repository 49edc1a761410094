/*
 * Describes one impression: its id, its tag, an interstitial flag, an extension map, and either a
 * banner or a video object. The builder leaves the other one null, so NON_NULL keeps it out of the
 * JSON.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import java.util.Map;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Impression {
    private String id;
    private Banner banner;
    private Video video;
    @JsonProperty("tagid")
    private String tagId;
    /**
     * Sent as instl; being a primitive int, it is always written, 0 included.
     */
    @JsonProperty("instl")
    private int isInterstitial;
    /**
     * Serialized under ext exactly as the map's keys and values are given; a null map is omitted.
     */
    @JsonProperty("ext")
    private Map<String, Object> extensionMap;

    public Impression(String id, Banner banner, Video video, String tagId, int isInterstitial,
                      Map<String, Object> extensionMap) {
        this.id = id;
        this.banner = banner;
        this.video = video;
        this.tagId = tagId;
        this.isInterstitial = isInterstitial;
        this.extensionMap = extensionMap;
    }

    public String getId() {
        return id;
    }

    public Banner getBanner() {
        return banner;
    }

    public String getTagId() {
        return tagId;
    }

    public int getIsInterstitial() {
        return isInterstitial;
    }

    public Video getVideo() {
        return video;
    }

    /**
     * Lets the extension be replaced after the builder has made the impression, via
     * RtbRequestPayload.Builder.getImpressions.
     */
    public void setExtensionMap(Map<String, Object> extensionMap) {
        this.extensionMap = extensionMap;
    }

    public Map<String, Object> getExtensionMap() {
        return extensionMap;
    }
}
