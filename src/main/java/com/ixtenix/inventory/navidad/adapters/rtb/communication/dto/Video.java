/*
 * Describes a video slot by MIME types, protocols, size, API frameworks and position, written as
 * w, h and pos where renamed. Unlike Banner it has no format list.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class Video {
    private List<String> mimes;
    private int[] protocols;
    @JsonProperty("w")
    private int width;
    @JsonProperty("h")
    private int height;
    private int[] api;
    @JsonProperty("pos")
    private int positionOnScreen;

    /**
     * RtbRequestPayload.Builder.imp passes width and height from the creative size, the same
     * values a banner would get.
     */
    public Video(List<String> mimes, int[] protocols, int width, int height,
                 int[] api, int positionOnScreen) {
        this.mimes = mimes;
        this.protocols = protocols;
        this.width = width;
        this.height = height;
        this.api = api;
        this.positionOnScreen = positionOnScreen;
    }

    public List<String> getMimes() {
        return mimes;
    }

    public int[] getProtocols() {
        return protocols;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPositionOnScreen() {
        return positionOnScreen;
    }

    public int[] getApi() {
        return api;
    }
}
