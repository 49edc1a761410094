/*
 * Fetches the FAQ category list as a raw JSON string through NetworkAPI and turns it into
 * FaqTypeBean objects for the caller's callback. A parse error is reported as failure code -1 with
 * the exception message. Network failures are passed through unchanged, with their own code,
 * message and Bundle.
 */
package com.quanorix.android.game.sdk.css.mvp.home;

import android.content.Context;
import android.os.Bundle;

import com.quanorix.android.game.core.network.NetworkCallback;
import com.quanorix.android.game.sdk.css.network.NetworkAPI;
import com.quanorix.android.game.sdk.css.network.bean.FaqTypeBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeBiz implements IHomeBiz {
    @Override
    public void getFaqTypeList(Context context, NetworkCallback<List<FaqTypeBean>> callback) {
        NetworkAPI.getFaqTypeList(new NetworkCallback<String>() {
            @Override
            public void onSuccess(String obj, Bundle args) {
                try {
                    List<FaqTypeBean> faqTypeBeanList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(obj);
                    // An empty array goes straight back as an empty list; the loop below would
                    // give the same result.
                    if (jsonArray.length() == 0) {
                        callback.onSuccess(faqTypeBeanList, args);
                        return;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is re-parsed from its string form, so an element that is
                        // not a JSON object throws and lands in the catch as a -1 failure.
                        JSONObject jsonObj = new JSONObject(jsonArray.opt(i).toString());
                        FaqTypeBean faqTypeBean = new FaqTypeBean();
                        // Missing keys fall back to 0 or an empty string instead of failing, so a
                        // partial entry still becomes a bean.
                        faqTypeBean.setId(jsonObj.optInt("id", 0));
                        faqTypeBean.setTypeName(jsonObj.optString("type_name", ""));
                        faqTypeBean.setWeight(jsonObj.optInt("weight", 0));
                        faqTypeBeanList.add(faqTypeBean);
                    }
                    callback.onSuccess(faqTypeBeanList, args);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(-1, e.getMessage(), args);
                }
            }

            @Override
            public void onFailure(int code, String msg, Bundle args) {
                if (callback != null) {
                    callback.onFailure(code, msg, args);
                }
            }
        });
    }
}
