/*
 * Declares the two asynchronous FAQ operations, a paged search and a usefulness vote, each
 * reporting through a NetworkCallback with a typed result; FaqBiz implements both.
 */
package com.quanorix.android.game.sdk.css.mvp.home.faq;

import android.content.Context;

import com.quanorix.android.game.core.network.NetworkCallback;
import com.quanorix.android.game.sdk.css.network.bean.BaseBean;
import com.quanorix.android.game.sdk.css.network.bean.FaqBean;
import com.quanorix.android.game.sdk.css.network.parameter.FaqEvaluateParameter;

import java.util.List;

public interface IFaqBiz {
    //获取faq列表
    void getFaqList(Context context, int faqTypeId, String faqQ, int currPage, int pageSize,
            NetworkCallback<List<FaqBean>> callback);

    //faq的有用性评价请求
    void faqEvaluate(Context context, int faqId, FaqEvaluateParameter.Evaluation evaluation,
            NetworkCallback<BaseBean> callback);
}
