package com.bradedex.events;

/**
 * Ad lifecycle callbacks, called in request, load, show, click order.
 */
public interface BradedexAdEventsListener {
    void adRequest();// 请求广告

    void adLoadSuccess();  // 广告加载完成

    void adShowSuccess();// 成功展示广告

    void adClicked(); // 广告点击
}
