/*
 * Source of Home key presses, started with a callback and stopped when no longer needed.
 */
package com.ixtenix.talkingginger.splash.watcher;

public interface IHomePressWatcher {

    void startWatch(IHomePressCallback homePressCallback);

    void stopWatch();
}
