// Stand-in for the HMS JOS SDK (not served): replaces com.huawei.hms.jos.games.player.PlayersClient; called members only.
package com.huawei.hms.jos.games.player;

import com.huawei.hmf.tasks.Task;

public interface PlayersClient {
    Task<PlayerExtraInfo> getPlayerExtraInfo(String sessionId);
}
