package com.ixtenix.talkingginger;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's screen for the engine's drawing surface (a stand-in, not the game's code):
 * Robolectric's SurfaceView holder has no Surface, so the engine's animation threads, which
 * check the surface before they draw a frame, stopped on it. This holder's surface is valid and
 * gives a canvas the size of the view, as a device's does.
 */
@Implements(SurfaceView.class)
public class ScreenStandIn extends ShadowSurfaceView {

    @RealObject
    private SurfaceView view;

    private ScreenHolder holder;

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        if (holder == null) {
            holder = new ScreenHolder();
        }
        return holder;
    }

    private class ScreenHolder extends FakeSurfaceHolder {
        private final Surface surface = new Surface(new SurfaceTexture(0));

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            return new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }
    }
}
