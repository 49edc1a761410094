package com.ixtenix.talkingginger.opengl.data;

/**
 * Where and how large a texture is drawn on the screen, in pixels.
 */
public class FullScreenTextureParams {
    /**
     * A new instance is 0 by 0 at offset 0 until all four fields are set.
     */
    public float xOffset;
    public float yOffset;
    public float width;
    public float height;
}
