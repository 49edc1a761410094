// Stand-in for the HMS JOS SDK (not served): replaces com.huawei.hms.jos.games.player.PlayerExtraInfo; called members only.
package com.huawei.hms.jos.games.player;

public class PlayerExtraInfo {
    private final String playerId;
    private final boolean realName;
    private final boolean adult;

    public PlayerExtraInfo(String playerId, boolean realName, boolean adult) {
        this.playerId = playerId;
        this.realName = realName;
        this.adult = adult;
    }

    public boolean getIsRealName() { return realName; }

    public boolean getIsAdult() { return adult; }

    public String getPlayerId() { return playerId; }

    public int getPlayerDuration() { return 0; }
}
