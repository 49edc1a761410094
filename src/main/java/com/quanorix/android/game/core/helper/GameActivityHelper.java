/*
 * Lazily created singleton holding the game Activity. setGameActivity stores it, and
 * getGameActivity returns the last one stored, or null before any call.
 */
package com.quanorix.android.game.core.helper;

import android.app.Activity;

public class GameActivityHelper {
    private Activity mGameActivity = null;

    private static class GameContextHelperHolder {
        private static final GameActivityHelper instance_ = new GameActivityHelper();
    }

    public static GameActivityHelper getInstance() {
        return GameContextHelperHolder.instance_;
    }

    /**
     * Private, so getInstance stays the only way to obtain an instance.
     */
    private GameActivityHelper() {
    }

    /**
     * @功能描述 : 设置游戏GameActivityContext
     *
     * @param context {@link Activity}
     */
    public void setGameActivity(Activity context) {
        this.mGameActivity = context;
    }

    /**
     * @功能描述 : 获取游戏GameActivityContext
     */
    public Activity getGameActivity() {
        return mGameActivity;
    }
}
