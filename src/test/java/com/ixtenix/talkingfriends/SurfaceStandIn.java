package com.ixtenix.talkingfriends;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Test stand-in for the device's drawing surface: Robolectric's SurfaceView holder has no Surface,
 * so the engine's animation threads, which draw their frames on it, would fail. This holder has a
 * valid Surface and a canvas over a bitmap.
 */
@Implements(SurfaceView.class)
public class SurfaceStandIn extends ShadowSurfaceView {

    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        private final Surface surface = new Surface(new SurfaceTexture(0));
        private final Bitmap frame = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            return new Canvas(frame);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }
}
