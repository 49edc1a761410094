package com.ixtenix.inventory.navidad.adapters.rtb.creative;

/**
 * A creative's width and height (in dip or pixels, as the caller says).
 */
public class CreativeSize {
    /**
     * No unit is stored; whoever creates a size and whoever reads it must agree on dip or pixels.
     */
    private final int width;
    private final int height;

    public CreativeSize(int width, int height) {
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
