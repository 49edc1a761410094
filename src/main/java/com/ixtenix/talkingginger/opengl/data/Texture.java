package com.ixtenix.talkingginger.opengl.data;

/**
 * A texture loaded into GL: its size in pixels, its GL name, and whether it is drawn with blending.
 */
public class Texture {
    public int width;
    public int height;
    public int textureBindId;
    /**
     * textureBindId is the GL name; transparent asks for blending.
     */
    public boolean isLoaded;
    public boolean transparent;
}
