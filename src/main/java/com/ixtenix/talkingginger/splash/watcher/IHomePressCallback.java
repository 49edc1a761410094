/*
 * Receives Home key presses. The flag tells a long press apart from a short one.
 */
package com.ixtenix.talkingginger.splash.watcher;

public interface IHomePressCallback {

    void onHomePressed(boolean isLongPressed);
}
