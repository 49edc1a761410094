/*
 * Holds one VAST media file as a value set once at construction; VastCreativePicker filters on its
 * delivery and type and ranks the playable ones by how close the width is to the screen's.
 */
package com.ixtenix.inventory.renderer.plugins.impl.vast.parser.model;

/**
 * One MediaFile of a Linear creative: where the video is and what it is.
 */
public class MediaFile {

    private final String url;
    private final String type;
    /**
     * A null delivery passes the picker's progressive check, as does a null type.
     */
    private final String delivery;
    private final int width;
    private final int height;

    public MediaFile(String url, String type, String delivery, int width, int height) {
        this.url = url;
        this.type = type;
        this.delivery = delivery;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getDelivery() {
        return delivery;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
