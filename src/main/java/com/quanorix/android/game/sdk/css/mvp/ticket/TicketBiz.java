/*
 * Creates a ticket through NetworkAPI. Any success becomes a BaseBean with code 0 and message
 * "success", and the response text is ignored. Failures are passed on unchanged.
 */
package com.quanorix.android.game.sdk.css.mvp.ticket;

import android.content.Context;
import android.os.Bundle;

import com.quanorix.android.game.core.network.NetworkCallback;
import com.quanorix.android.game.sdk.css.network.NetworkAPI;
import com.quanorix.android.game.sdk.css.network.bean.BaseBean;
import com.quanorix.android.game.sdk.css.network.parameter.CreateTicketParameter;

public class TicketBiz implements ITicketBiz {
    public static final String TAG = TicketBiz.class.getSimpleName();

    @Override
    public void createTicket(Context context, CreateTicketParameter parameter,
                             final NetworkCallback<BaseBean> networkCallback) {
        // networkCallback is called on both paths without a null check, so it must not be null.
        NetworkAPI.createTicket(parameter, new NetworkCallback<String>() {
            @Override
            public void onSuccess(String reponse, Bundle resultArgs) {
                BaseBean resultBase = new BaseBean();
                // Code 0 is set here, so callers see the same success result whatever the server
                // returned.
                resultBase.setCode(0);
                resultBase.setMessage("success");
                networkCallback.onSuccess(resultBase, resultArgs);
            }

            @Override
            public void onFailure(int errorCode, String message, Bundle args) {
                networkCallback.onFailure(errorCode, message, args);
            }
        });
    }
}
