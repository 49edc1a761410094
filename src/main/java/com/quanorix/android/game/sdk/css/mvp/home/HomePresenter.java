/*
 * Asks HomeBiz for the FAQ category list and routes both outcomes through a Handler, so the view
 * is updated on the thread whose Looper the handler was bound to when the presenter was created.
 * Each outcome becomes a Message tagged with a FLAG_ constant. The handler drops the message if
 * the presenter has been collected or the view reports its activity is finishing; otherwise
 * handleUIMessage calls the matching view method.
 */
package com.quanorix.android.game.sdk.css.mvp.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quanorix.android.game.core.network.NetworkCallback;
import com.quanorix.android.game.sdk.css.network.bean.FaqTypeBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class HomePresenter {
    public static final String TAG = HomePresenter.class.getSimpleName();

    public static final int FLAG_SHOW_FAQ_TYPE_LIST_SUCCESS = 1;
    public static final int FLAG_SHOW_FAQ_TYPE_LIST_FAILURE = 2;

    private IHomeBiz mHomeBiz;
    private IHomeView mHomeView;
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the
     * constructing thread; the presenter must be created on a thread that has a Looper.
     */
    private UIHandler mHandler = new UIHandler(this);

    public HomePresenter(IHomeView homeView) {
        mHomeView = homeView;
        mHomeBiz = new HomeBiz();
    }

    public void getFaqTypeList() {
        mHomeBiz.getFaqTypeList(mHomeView.getActivity(), new NetworkCallback<List<FaqTypeBean>>() {
            @Override
            public void onSuccess(List<FaqTypeBean> obj, Bundle args) {
                Message message = new Message();
                message.obj = obj;
                message.what = FLAG_SHOW_FAQ_TYPE_LIST_SUCCESS;
                mHandler.sendMessage(message);
            }

            @Override
            public void onFailure(int code, String msg, Bundle args) {
                Message message = new Message();
                message.what = FLAG_SHOW_FAQ_TYPE_LIST_FAILURE;
                // The code goes in arg1, but handleUIMessage only uses the message text.
                message.arg1 = code;
                message.obj = msg;
                mHandler.sendMessage(message);
            }
        });
    }


    private static class UIHandler extends Handler {
        /**
         * The weak reference means a queued message does not keep the presenter, or the view it
         * holds, from being collected.
         */
        private WeakReference<HomePresenter> mWeakRef = null;

        public UIHandler(HomePresenter presenter) {
            mWeakRef = new WeakReference<HomePresenter>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            HomePresenter presenter = mWeakRef.get();
            if (presenter != null) {
                if (!presenter.mHomeView.isActivityFinishing()) {
                    presenter.handleUIMessage(msg);
                } else {
                    Log.w(TAG, "# WW: finishing is true " + msg.what);
                }
            }
        }
    }

    /**
     * Casts obj back according to the what flag: a String for failure, a List of FaqTypeBean for
     * success; any other flag is ignored.
     */
    private void handleUIMessage(Message msg) {
        switch (msg.what) {
            case FLAG_SHOW_FAQ_TYPE_LIST_FAILURE:
                String errorMsg = (String) msg.obj;
                mHomeView.showErrorTips(errorMsg);
                break;
            case FLAG_SHOW_FAQ_TYPE_LIST_SUCCESS:
                List<FaqTypeBean> faqTypeBeans = (List<FaqTypeBean>) msg.obj;
                mHomeView.showFaqTypeListSuccess(faqTypeBeans);
                break;
        }
    }

}
