/*
 * View contract for the FAQ search screen: adds callbacks to IBaseView for a loaded FAQ list and
 * for a completed evaluation.
 */
package com.quanorix.android.game.sdk.css.mvp.search;

import com.quanorix.android.game.sdk.css.base.IBaseView;
import com.quanorix.android.game.sdk.css.network.bean.FaqBean;
import com.quanorix.android.game.sdk.css.network.parameter.FaqEvaluateParameter;

import java.util.List;

public interface ISearchView extends IBaseView {

    void showFaqSearchSuccess(List<FaqBean> dataList);

    void showFaqEvaluateSuccess(FaqEvaluateParameter.Evaluation evaluation);
}
