/*
 * Builds FAQ search and vote requests, sends them through NetworkAPI, and turns the raw string
 * replies into the typed results that callers expect. The list call fills a FaqListParameter from
 * the type id, the query text and the page window. It then parses the returned JSON array into
 * FaqBean objects and hands the list to the caller's callback; a parse error becomes a failure
 * with code -1. The vote call sends the lower-cased enum name and reports success with a new
 * BaseBean. Network failures of either call pass through with their own code, message and extras.
 */
package com.quanorix.android.game.sdk.css.mvp.home.faq;

import android.content.Context;
import android.os.Bundle;

import com.quanorix.android.game.core.network.NetworkCallback;
import com.quanorix.android.game.sdk.css.network.NetworkAPI;
import com.quanorix.android.game.sdk.css.network.bean.BaseBean;
import com.quanorix.android.game.sdk.css.network.bean.FaqBean;
import com.quanorix.android.game.sdk.css.network.parameter.FaqEvaluateParameter;
import com.quanorix.android.game.sdk.css.network.parameter.FaqListParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqBiz implements IFaqBiz {

    @Override
    public void getFaqList(Context context, int faqTypeId, final String faqQ, int currPage, int pageSize,
            final NetworkCallback<List<FaqBean>> callback) {

        FaqListParameter faqListParameter = new FaqListParameter();
        faqListParameter.setFaqType(faqTypeId);
        faqListParameter.setFaqType(faqTypeId);
        faqListParameter.setContent(faqQ);
        faqListParameter.setPage(currPage);
        faqListParameter.setSize(pageSize);

        NetworkAPI.faqSearch(faqListParameter, new NetworkCallback<String>() {
            @Override
            public void onSuccess(String faqListJson, Bundle extras) {
                try {
                    List<FaqBean> faqList = new ArrayList<>();
                    // The response body must be a top-level JSON array; anything else throws
                    // JSONException, which is reported to the callback through onFailure.
                    JSONArray jsonArray = new JSONArray(faqListJson);
                    // An empty array returns an empty list at once, the same result the loop would
                    // give.
                    if (jsonArray.length() == 0) {
                        callback.onSuccess(faqList, extras);
                        return;
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        FaqBean faqBean = new FaqBean();
                        // A missing field takes a default: {"id":7,"question":"q"} gives id 7,
                        // question "q", an empty answer and evaluation, and weight 0.
                        faqBean.setId(jsonObject.optInt("id", 0));
                        faqBean.setQuestion(jsonObject.optString("question", ""));
                        faqBean.setAnswer(jsonObject.optString("answer", ""));
                        faqBean.setEvaluation(jsonObject.optString("evaluation", ""));
                        faqBean.setWeight(jsonObject.optInt("weight", 0));
                        faqList.add(faqBean);
                    }
                    callback.onSuccess(faqList, extras);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The -1 code marks a local parse failure rather than a network error code,
                    // and the network extras are forwarded unchanged.
                    callback.onFailure(-1, e.getMessage(), extras);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, Bundle extras) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg, extras);
                }
            }
        });
    }

    @Override
    public void faqEvaluate(Context context, int faqId, FaqEvaluateParameter.Evaluation evaluation,
            final NetworkCallback<BaseBean> callback) {

        FaqEvaluateParameter faqEvaluateParameter = new FaqEvaluateParameter();
        // Sent as the lower-cased constant name, so USEFUL is sent as "useful"; FaqFragment stores
        // the same form on the bean after success.
        faqEvaluateParameter.setEvaluation(evaluation.toString().toLowerCase());
        faqEvaluateParameter.setFaqId(faqId);

        NetworkAPI.faqEvaluate(faqEvaluateParameter, new NetworkCallback<String>() {
            @Override
            public void onSuccess(String faqEvaluateJson, Bundle extras) {
                // The response body is not read, so any successful network reply counts as a
                // recorded vote.
                callback.onSuccess(new BaseBean(), extras);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, Bundle extras) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg, extras);
                }
            }
        });
    }
}
