/*
 * Contract for submitting a support ticket described by a CreateTicketParameter, with the result
 * delivered as a BaseBean.
 */
package com.quanorix.android.game.sdk.css.mvp.ticket;

import android.content.Context;

import com.quanorix.android.game.core.network.NetworkCallback;
import com.quanorix.android.game.sdk.css.network.bean.BaseBean;
import com.quanorix.android.game.sdk.css.network.parameter.CreateTicketParameter;

public interface ITicketBiz {

    void createTicket(Context context, CreateTicketParameter parameter, NetworkCallback<BaseBean> networkCallback);
}
