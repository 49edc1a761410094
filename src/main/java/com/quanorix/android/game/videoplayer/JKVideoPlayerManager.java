package com.quanorix.android.game.videoplayer;

/**
 * Keeps the one player that is playing, so that a screen can release it when it stops.
 */
public class JKVideoPlayerManager {
    private static final JKVideoPlayerManager INSTANCE = new JKVideoPlayerManager();
    private JKVideoPlayer mCurrent;

    public static JKVideoPlayerManager instance() {
        return INSTANCE;
    }

    void setCurrentJKVideoPlayer(JKVideoPlayer player) {
        if (mCurrent != null && mCurrent != player) {
            mCurrent.release();
        }
        mCurrent = player;
    }

    public void releaseJKVideoPlayer() {
        if (mCurrent != null) {
            mCurrent.release();
            mCurrent = null;
        }
    }

    /**
     * The player shows no full-screen or small-window mode, so back is never consumed here.
     */
    public boolean onBackPressd() {
        return false;
    }
}
