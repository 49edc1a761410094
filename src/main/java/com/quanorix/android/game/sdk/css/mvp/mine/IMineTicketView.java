/*
 * View contract the presenter drives: one call with a fetched ticket page, or one with an error
 * code and message.
 */
package com.quanorix.android.game.sdk.css.mvp.mine;

import com.quanorix.android.game.sdk.css.base.IBaseView;
import com.quanorix.android.game.sdk.css.network.bean.MineTicketBean;

import java.util.List;

public interface IMineTicketView extends IBaseView {

    void showMineTicketListSuccess(List<MineTicketBean> list);

    void showMineTicketListFailed(int code, String message);

}
