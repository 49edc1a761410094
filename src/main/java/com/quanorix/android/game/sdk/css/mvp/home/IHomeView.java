/*
 * Declares the view the home presenter updates; besides the base view methods, it receives the
 * loaded FAQ category list.
 */
package com.quanorix.android.game.sdk.css.mvp.home;

import com.quanorix.android.game.sdk.css.base.IBaseView;
import com.quanorix.android.game.sdk.css.network.bean.FaqTypeBean;

import java.util.List;

public interface IHomeView extends IBaseView {
    /**
     * @Description: 获取FAQ问题分类列表数据成功
     */
    void showFaqTypeListSuccess(List<FaqTypeBean> faqTypeBeans);

}
