// Stand-in for the HMS JOS SDK (not served): replaces com.huawei.hms.jos.games.player.Player; called members only.
package com.huawei.hms.jos.games.player;

public class Player {
    private final String playerId;

    public Player(String playerId) {
        this.playerId = playerId;
    }

    /**
     * Returns the player ID here, where HMS returns the player's display name.
     */
    public String getDisplayName() { return playerId; }

    public String getPlayerId() { return playerId; }

    public int getLevel() { return 0; }

    public String getSignTs() { return null; }

    public String getPlayerSign() { return null; }
}
