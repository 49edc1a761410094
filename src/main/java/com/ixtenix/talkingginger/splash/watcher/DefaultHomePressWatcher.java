/*
 * Adapts HomeWatcher to IHomePressWatcher. startWatch installs a listener that forwards a short
 * press as onHomePressed(false) and a long press as onHomePressed(true), then starts the
 * underlying watcher. stopWatch simply stops it.
 */
package com.ixtenix.talkingginger.splash.watcher;

import android.content.Context;

import com.ixtenix.talkingginger.util.HomeWatcher;

public final class DefaultHomePressWatcher implements IHomePressWatcher {
    private final HomeWatcher homeWatcher;

    public DefaultHomePressWatcher(Context context) {
        homeWatcher = new HomeWatcher(context);
    }

    @Override
    public void startWatch(final IHomePressCallback homePressCallback) {
        homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                homePressCallback.onHomePressed(false);
            }

            @Override
            public void onHomeLongPressed() {
                homePressCallback.onHomePressed(true);
            }
        });
        homeWatcher.startWatch();
    }

    @Override
    public void stopWatch() {
        homeWatcher.stopWatch();
    }
}
