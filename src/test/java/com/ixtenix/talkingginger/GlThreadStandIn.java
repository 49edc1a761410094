package com.ixtenix.talkingginger;

import android.opengl.GLSurfaceView;

import com.ixtenix.engine.ScreenStandIn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * The device's GL thread for the game's tests (a stand-in, not the game's code): Robolectric's
 * SurfaceView never creates a surface and has no EGL, so GLSurfaceView's own thread would wait
 * forever (a GLSurfaceView is a SurfaceView: the engine's ScreenStandIn stands in for its
 * surface). This one, once the view is attached, calls the renderer as GLSurfaceView does
 * (onSurfaceCreated, onSurfaceChanged, then onDrawFrame about 60 times a second) with a GL that
 * draws nothing and answers as an OpenGL ES 1.0 device without extensions.
 */
@Implements(GLSurfaceView.class)
public class GlThreadStandIn extends ScreenStandIn {

    /** The screen size the surface is given when the view has not been laid out. */
    private static final int WIDTH = 320;
    /**
     * Used only when the view reports a width or height of 0, i.e. it has not been laid out before
     * the surface is created.
     */
    private static final int HEIGHT = 480;

    @RealObject
    private GLSurfaceView view;

    /**
     * Volatile because onPause and onResume run on the test's thread while the drawing thread
     * reads the flag.
     */
    private volatile boolean paused;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        // Each setRenderer call starts its own loop, so calling it twice draws each frame twice.
        Thread thread = new Thread(() -> draw(renderer), "GLThread stand-in");
        // A daemon, so a loop still running after the test does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    @Implementation
    protected int getRenderMode() {
        return renderMode;
    }

    /**
     * Does nothing: the loop draws every 16 ms whatever the render mode, so renderMode is only
     * kept for getRenderMode.
     */
    @Implementation
    protected void requestRender() {
    }

    @Implementation
    protected void onPause() {
        paused = true;
    }

    @Implementation
    protected void onResume() {
        paused = false;
    }

    private void draw(GLSurfaceView.Renderer renderer) {
        try {
            // Polls every 16 ms, the same interval as the frames (1000 / 16 is about 62 a second).
            while (!view.isAttachedToWindow()) {
                Thread.sleep(16);
            }
            GL10 gl = gl();
            // There is no EGL, so the config is null.
            renderer.onSurfaceCreated(gl, null);
            int width = view.getWidth() > 0 ? view.getWidth() : WIDTH;
            int height = view.getHeight() > 0 ? view.getHeight() : HEIGHT;
            renderer.onSurfaceChanged(gl, width, height);
            // The loop and the thread end once the view is detached; while paused it keeps polling
            // without drawing.
            while (view.isAttachedToWindow()) {
                if (!paused) {
                    renderer.onDrawFrame(gl);
                }
                Thread.sleep(16);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the thread's owner can still see it.
            Thread.currentThread().interrupt();
        }
    }

    private static GL10 gl() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "glGetString":
                    return "";
                case "glGetIntegerv":
                    // Only the maximum texture size is answered (2048, written at offset args[2]);
                    // any other query leaves the array as it was.
                    if ((Integer) args[0] == GL10.GL_MAX_TEXTURE_SIZE) {
                        ((int[]) args[1])[(Integer) args[2]] = 2048;
                    }
                    return null;
                case "glGenTextures":
                    // Texture names run 1..n because 0 is no texture in GL; every call starts
                    // again at 1.
                    for (int i = 0; i < (Integer) args[0]; i++) {
                        ((int[]) args[1])[(Integer) args[2] + i] = i + 1;
                    }
                    return null;
                default:
                    Class<?> type = method.getReturnType();
                    if (type == int.class) {
                        return 0;
                    }
                    if (type == boolean.class) {
                        return false;
                    }
                    return null;
            }
        });
    }
}
