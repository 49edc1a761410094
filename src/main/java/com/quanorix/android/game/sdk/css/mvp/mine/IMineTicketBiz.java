/*
 * Contract for fetching one page of ticket beans, with the result or a failure delivered through a
 * callback.
 */
package com.quanorix.android.game.sdk.css.mvp.mine;

import com.quanorix.android.game.core.network.NetworkCallback;
import com.quanorix.android.game.sdk.css.network.bean.MineTicketBean;

import java.util.List;

public interface IMineTicketBiz {

    void getMineTicketList(int page, int count, NetworkCallback<List<MineTicketBean>> callback);
}
