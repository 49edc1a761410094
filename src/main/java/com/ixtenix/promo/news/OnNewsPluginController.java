package com.ixtenix.promo.news;

/**
 * The app's side of the news plugin: told how the auto and manual news stand.
 */
public interface OnNewsPluginController {

    /**
     * Each call carries the new state as a flag, so both true and false arrive here.
     */
    void onAutoNewsPending(boolean pending);

    void onAutoNewsReady(boolean ready);

    /** @return true to drop loaded auto news when the app comes back, so it does not pop up then */
    boolean onAutoNewsResetOnStart();

    void onManualNewsReady(String state);

    void onManualNewsBtnUpdate(String navBtnState);
}
