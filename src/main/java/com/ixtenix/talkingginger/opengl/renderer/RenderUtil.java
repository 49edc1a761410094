package com.ixtenix.talkingginger.opengl.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ixtenix.funnetworks.util.Logger;

import java.text.DecimalFormat;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class RenderUtil {

    private static final String TAG = RenderUtil.class.getName();


    /**
     * The FPS text is rendered into an off-screen bitmap and written to the log only; nothing is
     * uploaded to gl.
     */
    public static void drawFPS(Context context, GL10 gl, float fps) {

        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);

        Paint paint = new Paint();
        // A 32-pixel text size with its baseline at y=50 fits within the 100x100 bitmap.
        paint.setTextSize(32);
        paint.setAntiAlias(true);
        paint.setARGB(0xff, 0xff, 0, 0);

        // "#.##" keeps at most two decimals and drops trailing zeros, so 59.999 becomes "60" and
        // 30.5 stays "30.5".
        DecimalFormat df = new DecimalFormat("#.##");
        String fpsRounded = df.format(fps);
        canvas.drawText(fpsRounded, 20, 50, paint);

        Logger.debug(TAG, "FPS: %s", fpsRounded);
    }

    private static void drawSpriteOnTop(GL10 gl, int textureId, int x, int y, int height, int width) {
        // First we enable blending
        gl.glEnable(GL10.GL_ALPHA);
        // The blend function expects premultiplied alpha, the same as ImageRenderer.
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glShadeModel(GL10.GL_FLAT);

        // We save the current matrix
        gl.glPushMatrix();

        // Now we load the identity and setup the orthographic projection
        gl.glLoadIdentity();
        // The projection is pushed before this is loaded, but it is never popped, so the matrix
        // stack stays one level deeper after each call.
        gl.glOrthof(0, 1, 0, 1, 0, 1);

        // And now, we switch to modelview
        gl.glMatrixMode(GL10.GL_MODELVIEW);

        // We save the modelview matrix
        gl.glPushMatrix();
        // And load it with the identity
        gl.glLoadIdentity();

        gl.glEnable(GL10.GL_TEXTURE_2D);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

        int[] cropRectangle = {0, height, width, -height};

        // We set the texture parameters now to the right values
        // First the cropping rectangle with the format (u, v, w, h)
        // where (u, v) are the coordinates of the lower left point of
        // the rectangle, and w and h the width and height of the rect.
        // There is no problem with negative width and heights, they will be
        // converted to have positive values and specific orientations
        ((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, cropRectangle, 0);

        // Depth at which the sprite is drawn
        float lambda = 0.5f;

        // Then we use the Draw Texture Extension to draw the
        // sprite using the (x, y, z, w, h) format
        ((GL11Ext) gl).glDrawTexfOES(0, 0, lambda, width, height);

        // Unbinding prevents later draws from sampling this sprite by accident.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);

        gl.glDisable(GL10.GL_ALPHA);
        gl.glDisable(GL10.GL_BLEND);
    }


    /**
     * Any nonzero glGetError result becomes a RuntimeException whose message is the numeric code.
     * Only one pending error is read per call.
     */
    public static void checkError(GL10 gl) {
        int error = gl.glGetError();
        if(error != 0) {
            Logger.error("TEST", "error code: %s", error);
            throw new RuntimeException(String.valueOf(error));
        }
    }

}
