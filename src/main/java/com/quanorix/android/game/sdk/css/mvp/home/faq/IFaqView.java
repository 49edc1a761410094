/*
 * Adds to the base view the two success hooks FaqPresenter calls from its handler: one for a
 * loaded page, one for an accepted vote.
 */
package com.quanorix.android.game.sdk.css.mvp.home.faq;

import com.quanorix.android.game.sdk.css.base.IBaseView;
import com.quanorix.android.game.sdk.css.network.bean.FaqBean;
import com.quanorix.android.game.sdk.css.network.parameter.FaqEvaluateParameter;

import java.util.List;

public interface IFaqView extends IBaseView{
    void showFaqListSuccess(List<FaqBean> faqBeans);
    void showFaqEvaluateSuccess(FaqEvaluateParameter.Evaluation evaluation);
}
