/*
 * Draws a texture as a full-screen 2D image with OpenGL ES 1.x. The constructor records whether
 * the context offers the OES draw-texture extension. draw2DImage goes through the GL10 path, which
 * draws a textured quad from orientation-dependent buffers under a unit-square orthographic
 * projection. Both drawing paths enable blending only for transparent textures and disable it
 * again afterwards.
 */
package com.ixtenix.talkingginger.opengl.renderer;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingginger.opengl.data.FullScreenTextureParams;
import com.ixtenix.talkingginger.opengl.data.Texture;
import com.ixtenix.talkingginger.opengl.data.ToiletPaperVertexData;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class ImageRenderer {

    private static final String TAG = ImageRenderer.class.getName();
    private final ToiletPaperVertexData data;

    private static final String GL_OES_draw_texture = "GL_OES_draw_texture";
    public boolean GL11ExtSupported = false;


    public ImageRenderer(ToiletPaperVertexData data, GL10 gl) {
        this.data = data;

        String extensions = gl.glGetString(GL10.GL_EXTENSIONS);
        Logger.debug(TAG, extensions);
        Logger.debug(TAG, "GL10 instanceof GL11: %s", gl instanceof GL11);
        // True only when the extension string lists GL_OES_draw_texture and the context object
        // implements GL11; the non-short-circuit & evaluates both sides.
        GL11ExtSupported = extensions.contains(GL_OES_draw_texture) & gl instanceof GL11;
        Logger.debug(TAG, "GL11ExtSupported: %s", GL11ExtSupported);
    }

    public void draw2DImage(GL10 gl, Texture texture, float x, float y, Integer oritentation) {
        draw2DImageGL10(gl, texture, x, y, oritentation);
    }

    private void draw2DImageGL10(GL10 gl, Texture texture, float x, float y, Integer oritentation) {

        gl.glShadeModel(GL10.GL_FLAT);

        setOrtographicProjection(gl);

        gl.glEnable(GL10.GL_TEXTURE_2D);

        // Premultiplied-alpha blending: result = source + destination × (1 − source alpha), so a
        // texel with alpha 0.25 keeps 75% of what lies beneath.
        if (texture.transparent) {
            gl.glEnable(GL10.GL_BLEND);
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        }

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureBindId);

        // Two tightly packed floats per vertex; the four-vertex strip drawn below needs at least
        // eight floats in each buffer.
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, data.getBackgroundScaledVertexBuffer(oritentation));
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, data.getBackgroundScaledUVBuffer(oritentation));

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        // Push and pop keep the caller's modelview matrix while the quad is drawn with identity.
        gl.glPushMatrix();
        gl.glLoadIdentity();
        {
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        }
        gl.glPopMatrix();

        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        if (texture.transparent) {
            gl.glDisable(GL10.GL_BLEND);
        }
    }

    private void draw2DImageGL11Ext(GL10 gl, Texture texture, float x, float y, FullScreenTextureParams resize) {

        if(texture.transparent) {
            RenderUtil.checkError(gl);
            gl.glEnable(GL10.GL_BLEND);
            RenderUtil.checkError(gl);
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            RenderUtil.checkError(gl);
        }

        // glGetError returns and clears the pending error, so each logged value covers only calls
        // since the previous read.
        Logger.debug("TEST", "t0: %s", gl.glGetError());

        gl.glShadeModel(GL10.GL_FLAT);
        Logger.debug("TEST", "t1: %s", gl.glGetError());
        Logger.debug("TEST", "t2: %s", gl.glGetError());

        //set orthographic projection
        gl.glLoadIdentity();
        gl.glOrthof(0, 1, 0, 1, 0, 1);

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glEnable(GL10.GL_TEXTURE_2D);
        Logger.debug("TEST", "t3: %s", gl.glGetError());

        float imageWidth = texture.width;
        float imageHeight = texture.height;

        // The crop set below applies to this bound texture; origin (0, height) with negated height
        // flips the image vertically, e.g. 256x128 gives {0, 128, 256, -128}.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureBindId);
        Logger.debug("TEST", "t4: %s", gl.glGetError());

        //set texture crop
        int[] crop = {0, (int)imageHeight, (int)imageWidth, (int)-imageHeight};
        ((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, crop, 0);
        Logger.debug("TEST", "t5: %s", gl.glGetError());

        // glDrawTexfOES takes x, y, z, width, height in window pixels, so without resize the image
        // sits at the origin with x and y as its size.
        if (resize == null) {
            //draw image
            ((GL11Ext)gl).glDrawTexfOES(0,0, 1, x, y);

        } else {
            //draw image with offset
            ((GL11Ext)gl).glDrawTexfOES(resize.xOffset,resize.yOffset, 1, resize.width, resize.height);
        }

        Logger.debug("TEST", "t6: " + gl.glGetError());



        if (texture.transparent) {
            RenderUtil.checkError(gl);
            gl.glDisable(GL10.GL_BLEND);
            RenderUtil.checkError(gl);
        }
    }

    /**
     * Leaves the projection matrix current, mapping 0..1 on both axes to the viewport with depth 0
     * to 400, so callers must switch back to modelview afterwards, as draw2DImageGL10 does.
     */
    private void setOrtographicProjection(GL10 gl) {

        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(0, 1, 0, 1, 0f, 400);

    }

}
