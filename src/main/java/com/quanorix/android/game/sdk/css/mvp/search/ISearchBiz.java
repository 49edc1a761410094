/*
 * Declares the two network operations behind FAQ search: a paged text search that returns FAQ
 * entries, and sending an evaluation for one FAQ chosen by id. Both report their results through a
 * NetworkCallback.
 */
package com.quanorix.android.game.sdk.css.mvp.search;

import android.content.Context;

import com.quanorix.android.game.core.network.NetworkCallback;
import com.quanorix.android.game.sdk.css.network.bean.BaseBean;
import com.quanorix.android.game.sdk.css.network.bean.FaqBean;
import com.quanorix.android.game.sdk.css.network.parameter.FaqEvaluateParameter;

import java.util.List;

/**
 * -搜索相关
 */

public interface ISearchBiz {

    void faqSearch(Context context, int faqType, String content, int page, int size,
            NetworkCallback<List<FaqBean>> networkCallback);

    void faqEvaluate(Context context, int faqId, FaqEvaluateParameter.Evaluation evaluation,
            NetworkCallback<BaseBean> networkCallback);
}
