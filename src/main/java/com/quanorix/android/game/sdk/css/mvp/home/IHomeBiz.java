/*
 * Declares the data source the home presenter uses to load FAQ categories, reporting either a list
 * or a failure through the callback.
 */
package com.quanorix.android.game.sdk.css.mvp.home;

import android.content.Context;

import com.quanorix.android.game.core.network.NetworkCallback;
import com.quanorix.android.game.sdk.css.network.bean.FaqTypeBean;

import java.util.List;

public interface IHomeBiz {
    /**
     * @Description: 请求获取问题分类列表
     */
    void getFaqTypeList(Context context, NetworkCallback<List<FaqTypeBean>> callback);

}
