// Stand-in for the HMS JOS SDK (not served): replaces com.huawei.hms.jos.games.Games; called members only.
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.jos.games.player.PlayersClient;
import com.huawei.hms.jos.games.player.PlayersClientImpl;

public final class Games {
    private static final BuoyClient BUOY = new BuoyClient() {
        // Both bodies are empty in this stub, whereas the HMS buoy client shows and hides the
        // game's floating buoy.
        @Override
        public void showFloatWindow() {
        }

        @Override
        public void hideFloatWindow() {
        }
    };

    private Games() {
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClientImpl();
    }

    public static BuoyClient getBuoyClient(Activity activity) {
        return BUOY;
    }
}
