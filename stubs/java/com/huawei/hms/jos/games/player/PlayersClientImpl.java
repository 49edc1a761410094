// Stand-in for the HMS JOS SDK (not served): replaces com.huawei.hms.jos.games.player.PlayersClientImpl. The player is the
// signed-in account; signed out, both calls fail. A signed-in player is reported real-name and
// adult.
package com.huawei.hms.jos.games.player;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

public class PlayersClientImpl implements PlayersClient {
    public Task<Player> getCurrentPlayer() {
        AuthAccount account = AccountAuthManager.getSignedInAccount();
        if (account == null) {
            return Task.failed(new ApiException(new Status(AccountAuthManager.SIGN_IN_REQUIRED, "signed out")));
        }
        return Task.succeeded(new Player(account.getOpenId()));
    }

    @Override
    public Task<PlayerExtraInfo> getPlayerExtraInfo(String sessionId) {
        AuthAccount account = AccountAuthManager.getSignedInAccount();
        if (account == null) {
            return Task.failed(new ApiException(new Status(AccountAuthManager.SIGN_IN_REQUIRED, "signed out")));
        }
        return Task.succeeded(new PlayerExtraInfo(account.getOpenId(), true, true));
    }
}
