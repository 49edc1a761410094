/*
 * Describes a banner slot by its size, its accepted formats, its API frameworks and its screen
 * position. Only RtbRequestPayload.Builder.imp creates one, passing a single format equal to the
 * size.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Banner {

    private List<BannerFormat> format;
    private int[] api;
    /**
     * Written as w, h and pos. As primitives these are always serialized, 0 included, since
     * NON_NULL only drops null values.
     */
    @JsonProperty("w")
    private int width;
    @JsonProperty("h")
    private int height;
    @JsonProperty("pos")
    private int positionOnScreen;

    public Banner(List<BannerFormat> format, int width, int height, int[] api, int positionOnScreen) {
        this.format = format;
        this.api = api;
        this.width = width;
        this.height = height;
        this.positionOnScreen = positionOnScreen;
    }

    public List<BannerFormat> getFormat() {
        return format;
    }

    public int[] getApi() {
        return api;
    }

    public int getPositionOnScreen() {
        return positionOnScreen;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
