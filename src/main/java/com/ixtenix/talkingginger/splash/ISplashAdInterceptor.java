package com.ixtenix.talkingginger.splash;

/**
 * Lets a host stop a splash ad that would otherwise show on returning from Home.
 */
public interface ISplashAdInterceptor {

    /**
     * 除了正常条件下弹出开屏之外，还有该场景不适合弹出开屏
     *
     * @return true 不需要弹出开屏广告
     */
    boolean intercept();
}
