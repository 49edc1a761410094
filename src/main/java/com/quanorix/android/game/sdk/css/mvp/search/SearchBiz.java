/*
 * Implements ISearchBiz on top of NetworkAPI. faqSearch packs its arguments into a
 * FaqListParameter and sends the request. It then parses the response, a JSON array in text form,
 * into FaqBean objects and hands the list to the caller's callback. faqEvaluate sends the
 * evaluation as lower-case text together with the FAQ id, and reports success with a new empty
 * BaseBean. Network failures are passed on with their original code, message and args.
 */
package com.quanorix.android.game.sdk.css.mvp.search;

import android.content.Context;
import android.os.Bundle;

import com.quanorix.android.game.core.network.NetworkCallback;
import com.quanorix.android.game.sdk.css.network.NetworkAPI;
import com.quanorix.android.game.sdk.css.network.bean.BaseBean;
import com.quanorix.android.game.sdk.css.network.bean.FaqBean;
import com.quanorix.android.game.sdk.css.network.parameter.FaqEvaluateParameter;
import com.quanorix.android.game.sdk.css.network.parameter.FaqListParameter;
import com.quanorix.android.game.sdk.css.utils.JKCssLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchBiz implements ISearchBiz {

    @Override
    public void faqSearch(Context context, int faqType, String content, int page, int size,
                          final NetworkCallback<List<FaqBean>> callback) {
        FaqListParameter parameter = new FaqListParameter();
        parameter.setFaqType(faqType);
        parameter.setFaqType(faqType);
        parameter.setContent(content);
        parameter.setPage(page);
        parameter.setSize(size);
        // The response must be JSON array text. Any other text, or an element that is not an
        // object, raises JSONException. That fails the whole search with code -1 and the parser's
        // message.
        NetworkAPI.faqSearch(parameter, new NetworkCallback<String>() {
            @Override
            public void onSuccess(String data, Bundle resultArgs) {
                JKCssLog.debug_e("search data:" + data);
                try {
                    List<FaqBean> dataList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(data);
                    // An empty array yields an empty list, not null, so the caller can bind the
                    // result directly.
                    if (jsonArray.length() == 0) {
                        callback.onSuccess(dataList, resultArgs);
                        return;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        FaqBean faqBean = new FaqBean();
                        // The opt* calls with defaults stop a missing field from aborting the
                        // parse. An entry without "id" or "weight" gets 0 for that field.
                        faqBean.setId(jsonObject.optInt("id", 0));
                        faqBean.setQuestion(jsonObject.optString("question", ""));
                        faqBean.setAnswer(jsonObject.optString("answer", ""));
                        faqBean.setEvaluation(jsonObject.optString("evaluation", ""));
                        faqBean.setWeight(jsonObject.optInt("weight", 0));
                        dataList.add(faqBean);
                    }
                    callback.onSuccess(dataList, resultArgs);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(-1, e.getMessage(), resultArgs);
                }
            }

            @Override
            public void onFailure(int errorCode, String message, Bundle args) {
                if (callback != null) {
                    callback.onFailure(errorCode, message, args);
                }
            }
        });
    }

    @Override
    public void faqEvaluate(Context context, int faqId, final FaqEvaluateParameter.Evaluation evaluation,
                            final NetworkCallback<BaseBean> callback) {
        FaqEvaluateParameter parameter = new FaqEvaluateParameter();
        // The text sent is evaluation.toString() in lower case, so a constant whose text is ABC is
        // sent as abc.
        parameter.setEvaluation(evaluation.toString().toLowerCase());
        parameter.setFaqId(faqId);
        NetworkAPI.faqEvaluate(parameter, new NetworkCallback<String>() {
            @Override
            public void onSuccess(String data, Bundle resultArgs) {
                // The response body is not read, so any success from the server becomes an empty
                // BaseBean.
                BaseBean baseBean = new BaseBean();
                callback.onSuccess(baseBean, resultArgs);
            }

            @Override
            public void onFailure(int errorCode, String message, Bundle args) {
                if (callback != null) {
                    callback.onFailure(errorCode, message, args);
                }
            }
        });
    }
}
