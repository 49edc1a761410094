/*
 * Makes a roughened copy of one bitmap by darkening it with nearby pixels of a second bitmap of
 * the same size. For each channel of each output pixel, it keeps the darker of the original pixel
 * and a randomly picked pixel near the same spot in the other bitmap. The output is a new opaque
 * ARGB_8888 bitmap, and neither input is changed.
 */
package com.ixtenix.talkingginger.opengl.data;

import android.graphics.Bitmap;

public class TextureMergeFilter {

    // Per channel minimum of the original pixel and a randomly jittered pixel of the back bitmap; result is opaque.
    public static Bitmap mergeTextures(Bitmap original, Bitmap back){

        // A size mismatch is not treated as an error: the same first-argument reference comes
        // back, so the caller always gets a bitmap of the original's size.
        if (back.getHeight() != original.getHeight() || back.getWidth() != original.getWidth()){
            return original;
        }

        Bitmap resultantBitmap = Bitmap.createBitmap(back.getWidth(),back.getHeight(), Bitmap.Config.ARGB_8888);

        int width = original.getWidth();
        int height = original.getHeight();

        int maxIndexWidth = width-1;
        int maxIndexHeight = height-1;

        for(int y = 0; y < height;y++){
            for(int x = 0; x < width;x++){

                // The cast truncates toward zero, so the offset lands between -5 and 5. The next
                // two lines clamp it to the image; for example, x = 2 with offset -4 reads column
                // 0.
                int randomX = (int)((Math.random() * (11.0)) - 5.0) + x;

                randomX = (randomX < 0) ? 0 : randomX;
                randomX = (randomX > maxIndexWidth) ? maxIndexWidth : randomX;

                int randomY = (int)((Math.random() * (11.0)) - 5.0) + y;

                randomY = (randomY < 0) ? 0 : randomY;
                randomY = (randomY > maxIndexHeight) ? maxIndexHeight : randomY;

                int backColor = back.getPixel(randomX,randomY);

                int redValue = (backColor & 0x00FF0000) >>> 16;
                int greenValue = (backColor & 0x0000FF00) >>> 8;
                int blueValue = backColor & 0x000000FF;

                int topUnderColor = original.getPixel(x,y);

                int topUnderRedValue = (topUnderColor & 0x00FF0000) >>> 16;
                int topUnderGreenValue = (topUnderColor & 0x0000FF00) >>> 8;
                int topUnderBlueValue = topUnderColor & 0x000000FF;

                int resultantRedValue = (topUnderRedValue < redValue) ? topUnderRedValue : redValue;
                int resultantGreenValue = (topUnderGreenValue < greenValue) ? topUnderGreenValue : greenValue;
                int resultantBlueValue = (topUnderBlueValue < blueValue) ? topUnderBlueValue : blueValue;

                // The alpha of both inputs is dropped and forced to 0xFF. The shifted channels
                // never overlap, so the additions give the same result as a bitwise OR.
                resultantBitmap.setPixel(x,y, 0xFF000000 | (resultantRedValue << 16) + (resultantGreenValue << 8) + resultantBlueValue);
            }
        }

        return resultantBitmap;
    }

}
