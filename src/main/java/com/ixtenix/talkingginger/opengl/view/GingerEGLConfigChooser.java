/*
 * Picks the EGL framebuffer config for the GL surface. It asks EGL for every config that matches a
 * 565 RGB spec with no alpha and no stencil requirement. Each match is then scored by the sum of
 * absolute differences between its sizes and the preferred ones, which include one sample buffer
 * and two samples. The lowest score wins. The one-element array mValue is created in chooseConfig
 * and then reused as the output slot for both the config count and every attribute read.
 * findConfigAttrib therefore depends on chooseConfig having run first. The result is null when the
 * first EGL query fails.
 */
package com.ixtenix.talkingginger.opengl.view;

import android.opengl.GLSurfaceView;

import com.ixtenix.funnetworks.util.Logger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class GingerEGLConfigChooser implements GLSurfaceView.EGLConfigChooser {

    /**
     * EGL treats these colour sizes as minimums, so deeper configs also match. The scoring below
     * then pushes the choice back toward 565.
     */
    int reducedConfigSpec[] = {
            EGL10.EGL_RED_SIZE, 5,
            EGL10.EGL_GREEN_SIZE, 6,
            EGL10.EGL_BLUE_SIZE, 5,
            EGL10.EGL_ALPHA_SIZE, 0,
            EGL10.EGL_STENCIL_SIZE, 0,
            EGL10.EGL_NONE
    };
    private int mValue[];
    private int preferedRedSize = 5;
    private int preferedGreenSize = 6;
    private int preferedBlueSize = 5;
    private int preferedAlphaSize = 0;
    private int preferedStencilSize = 0;
    private int preferedDepthSize = 0;
    private int preferedSampleBufferSize = 1;
    /**
     * Multisampling is only preferred, never required. A config without it still qualifies, with a
     * higher score.
     */
    private int preferesSamples = 2;

    public GingerEGLConfigChooser() {
    }

    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        mValue = new int[1];
        // The first call passes no array and reads only how many configs match, so the array below
        // can be sized exactly.
        if (egl.eglChooseConfig(display, reducedConfigSpec, null, 0, mValue)) {
            int numConfigs = mValue[0];
            EGLConfig configs[] = new EGLConfig[numConfigs];
            egl.eglChooseConfig(display, reducedConfigSpec, configs, numConfigs, mValue);
            EGLConfig config = chooseClosestRegulerConfig(
                    egl, display, configs);
            return config;
        }
        return null;
    }

    private int findConfigAttrib(EGL10 egl, EGLDisplay display,
                                 EGLConfig config, int attribute, int defaultValue) {
        // If the query fails, the default is used. Every caller here passes 0, so a failed read
        // counts as zero in the score.
        if (egl.eglGetConfigAttrib(display, config, attribute, mValue)) {
            return mValue[0];
        }
        return defaultValue;
    }

    private EGLConfig chooseClosestRegulerConfig(EGL10 egl,
                                                 EGLDisplay display, EGLConfig configs[]) {
        EGLConfig closestConfig = null;
        // This starting value is above any score that normal attribute sizes produce, so the first
        // qualifying config is always taken.
        int closestDiff = 1000;
        for (EGLConfig config : configs) {
            int stencilSize = findConfigAttrib(egl, display, config,
                    EGL10.EGL_STENCIL_SIZE, 0);
            int depthSize = findConfigAttrib(egl, display, config,
                    EGL10.EGL_DEPTH_SIZE, 0);
            // Both preferences are 0, so any config that reports non-negative depth and stencil
            // sizes passes this filter.
            if (depthSize >= preferedDepthSize && stencilSize >= preferedStencilSize) {
                int r = findConfigAttrib(egl, display, config,
                        EGL10.EGL_RED_SIZE, 0);
                int g = findConfigAttrib(egl, display, config,
                        EGL10.EGL_GREEN_SIZE, 0);
                int b = findConfigAttrib(egl, display, config,
                        EGL10.EGL_BLUE_SIZE, 0);
                int a = findConfigAttrib(egl, display, config,
                        EGL10.EGL_ALPHA_SIZE, 0);
                int sampleBuffers = findConfigAttrib(egl, display, config,
                        EGL10.EGL_SAMPLE_BUFFERS, 0);
                int samples = findConfigAttrib(egl, display, config,
                        EGL10.EGL_SAMPLES, 0);

                // Example: an 8888 config with no multisampling scores 3+2+3+8+1+2 = 19. A 565
                // config with one sample buffer and 4 samples scores 0+0+0+0+0+2 = 2 and wins.
                int diff = Math.abs(r - preferedRedSize)
                        + Math.abs(g - preferedGreenSize)
                        + Math.abs(b - preferedBlueSize)
                        + Math.abs(a - preferedAlphaSize)
                        + Math.abs(sampleBuffers - preferedSampleBufferSize)
                        + Math.abs(samples - preferesSamples);

                Logger.debug("TAG", "RGBADSS %s %s %s %s %s %s %s", new Object[]{
                        Integer.valueOf(r),
                        Integer.valueOf(g),
                        Integer.valueOf(b),
                        Integer.valueOf(a),
                        Integer.valueOf(sampleBuffers),
                        Integer.valueOf(samples),
                        Integer.valueOf(diff)});
                // The comparison is strict, so on equal scores the config EGL listed first is
                // kept.
                if (diff < closestDiff) {
                    Logger.debug("TAG", "Last chosen: %s %s %s %s %s %s %s", new Object[]{
                            Integer.valueOf(r),
                            Integer.valueOf(g),
                            Integer.valueOf(b),
                            Integer.valueOf(a),
                            Integer.valueOf(sampleBuffers),
                            Integer.valueOf(samples),
                            Integer.valueOf(diff)});
                    closestDiff = diff;
                    closestConfig = config;
                }
            }
        }

        return closestConfig;
    }
}
