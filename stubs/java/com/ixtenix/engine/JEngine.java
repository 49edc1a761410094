// Stand-in for JEngine, the Java face of the native VP8 frame decoder libengine001, which can't be had.
// It holds no VP8 data and decodes no frame: animations fall back to the image frames in assets.
package com.ixtenix.engine;

import java.nio.ByteBuffer;

public class JEngine {

    private static ByteBuffer pixelBuffer;
    private static int pixelBufferSize;

    public static void setVP8Data(byte[] data) {
    }

    public static void updateIndex(String name, int index) {
    }

    public static void initDecoder() {
    }

    public static int getImageWidth() {
        return 0;
    }

    public static int getImageHeight() {
        return 0;
    }

    public static void setPixelBuffer(ByteBuffer buffer) {
        pixelBuffer = buffer;
    }

    public static void setPixelBufferSize(int size) {
        pixelBufferSize = size;
    }

    /** No VP8 animation is held, so no frames. */
    public static int getNumFrames(String animation) {
        return 0;
    }

    /** Nonzero: the frame could not be decoded. */
    public static int decodeFrame(String animation, int index) {
        return -1;
    }
}
