package com.ixtenix.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixtenix.engine.animation.AnimatingThread;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The device's screen for the engine's tests (a stand-in, not the game's code): Robolectric's
 * SurfaceView has no surface to lock, so the engine could draw nothing. This one gives a canvas
 * over a bitmap and notes, at each frame posted, the image of the animation that drew it.
 */
@Implements(SurfaceView.class)
public class ScreenStandIn extends ShadowSurfaceView {

    /** The images posted, in order ("animations/<name>/<frame>.png"). */
    public static final List<String> FRAMES = Collections.synchronizedList(new ArrayList<String>());

    /**
     * One holder per view, so every frame of that view draws on the same bitmap.
     */
    private final Holder holder = new Holder();

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** The frames posted so far, from the given one on. */
    public static List<String> framesFrom(int from) {
        synchronized (FRAMES) {
            // A synchronizedList locks on itself, so the copy holds that lock to see a list no
            // other thread is adding to. A start past the end gives an empty list.
            return new ArrayList<String>(FRAMES.subList(Math.min(from, FRAMES.size()), FRAMES.size()));
        }
    }

    private static final class Holder implements SurfaceHolder {
        /**
         * Fixed at 320x480, the same size getSurfaceFrame reports.
         */
        private final Bitmap screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                // Always valid, so the engine treats the surface as ready to draw.
                return true;
            }
        };

        /**
         * Callbacks are dropped: no surface events ever reach the engine from here.
         */
        @Override public void addCallback(Callback callback) {}
        @Override public void removeCallback(Callback callback) {}
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) {}
        @Override public void setFixedSize(int width, int height) {}
        @Override public void setSizeFromLayout() {}
        @Override public void setFormat(int format) {}
        @Override public void setKeepScreenOn(boolean screenOn) {}
        @Override public Canvas lockCanvas() { return new Canvas(screen); }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, 320, 480); }
        @Override public Surface getSurface() { return surface; }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            Thread drawing = Thread.currentThread();
            if (drawing instanceof AnimatingThread) {
                AnimatingThread animation = (AnimatingThread) drawing;
                // getnFrame() minus one is taken as the frame just drawn. An index outside the
                // animation's frames records nothing, and posts from other threads are never
                // recorded.
                int frame = animation.getnFrame() - 1;
                if (frame >= 0 && frame < animation.getAnimationElts().size()) {
                    FRAMES.add(animation.getAnimationElt(frame).image);
                }
            }
        }
    }
}
