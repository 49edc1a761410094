/*
 * Fixes app-wide settings: there is no real game center (a new DummyGameCenter is made on each
 * call), push is disallowed, and isChina always returns true. Everything else comes from
 * BaseSettings.
 */
package com.ixtenix.talkingginger.settings;

import com.ixtenix.funnetworks.game.DummyGameCenter;
import com.ixtenix.funnetworks.game.GameCenter;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.settings.BaseSettings;

public class AppSettings extends BaseSettings {

    public AppSettings() {
        super();
    }

    public boolean hasActiveGameCenter = false;

    @Override
    public GameCenter getGameCenter(MainProxy proxy) {
        return new DummyGameCenter();
    }

    @Override
    public boolean allowPush() {
        return false;
    }

    @Override
    public boolean isChina() {
        return true;
    }
}
