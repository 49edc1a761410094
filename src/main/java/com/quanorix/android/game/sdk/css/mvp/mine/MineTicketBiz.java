/*
 * Fetches a page of tickets through NetworkAPI as a JSON string and turns each array element into
 * a MineTicketBean before handing the list to the caller's callback. Network success and failure
 * are both forwarded to that same callback. A parse error is turned into a failure with code -1,
 * so the caller receives a failure either way and never a partial list. Missing fields are filled
 * with fixed defaults instead of failing the page.
 */
package com.quanorix.android.game.sdk.css.mvp.mine;

import android.os.Bundle;

import com.quanorix.android.game.core.network.NetworkCallback;
import com.quanorix.android.game.sdk.css.network.NetworkAPI;
import com.quanorix.android.game.sdk.css.network.bean.MineTicketBean;
import com.quanorix.android.game.sdk.css.utils.JKCssLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineTicketBiz implements IMineTicketBiz {

    /**
     * 我的工单
     * @param page 从1开始
     * @param count 每次请求条数
     * @param callback
     */
    @Override
    public void getMineTicketList(int page, int count, final NetworkCallback<List<MineTicketBean>> callback) {
        NetworkAPI.getTicketList(page, count, new NetworkCallback<String>() {
            @Override
            public void onSuccess(String data, Bundle bundle) {
                try {
                    List<MineTicketBean> beanList = new ArrayList<>();
                    // data must be a JSON array; anything else throws JSONException, which is
                    // reported to the callback through onFailure.
                    final JSONArray jsonArray = new JSONArray(data);
                    // An empty array skips the loop and still reports success, with an empty list.
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // An element that is not a JSON object makes this constructor throw,
                            // which fails the whole page rather than skipping that element.
                            JSONObject jsonObject = new JSONObject(jsonArray.opt(i).toString());
                            MineTicketBean bean = new MineTicketBean();
                            // Missing keys fall back to defaults: 0 for ids, type and create time,
                            // "0" for cp_open_id, empty text for the type name and content, and 1
                            // for state.
                            bean.setAppId(jsonObject.optInt("app_id", 0));
                            bean.setTicketId(jsonObject.optInt("ticket_id", 0));
                            bean.setPlatformId(jsonObject.optInt("platform_id", 0));
                            bean.setCpOpenId(jsonObject.optString("cp_open_id", "0"));
                            bean.setTicketType(jsonObject.optInt("ticket_type", 0));
                            bean.setTicketTypeName(jsonObject.optString("ticket_type_name", ""));
                            bean.setOriginalContent(jsonObject.optString("original_content", ""));
                            bean.setState(jsonObject.optInt("state", 1));
                            bean.setCreateTime(jsonObject.optInt("create_time", 0));
                            beanList.add(bean);
                        }
                    }
                    callback.onSuccess(beanList, bundle);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // -1 is the code used here for a parse failure; the exception message becomes
                    // the text the fragment shows in its toast.
                    callback.onFailure(-1, e.getMessage(), bundle);
                }
            }

            @Override
            public void onFailure(int errorCode, String message, Bundle args) {
                // Network failures pass their code, message and bundle through unchanged, and are
                // logged only after the callback has run.
                callback.onFailure(errorCode, message, args);
                JKCssLog.debug_e("getMineTicketList code:" + errorCode + ",message:" + message);
            }
        });
    }
}
