package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One size a banner impression accepts, written as w and h.
 */
public class BannerFormat {
    /**
     * Written with the short OpenRTB names w and h; sizes are sent as given, with no unit
     * conversion.
     */
    @JsonProperty("w")
    private int width;
    @JsonProperty("h")
    private int height;

    public BannerFormat(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
