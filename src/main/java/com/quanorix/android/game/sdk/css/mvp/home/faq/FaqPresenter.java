/*
 * Links the FAQ view to FaqBiz and hands every result to its Handler before touching the view.
 * Each callback packs its outcome into a Message: what holds one of the four FLAG constants, obj
 * holds the list, the vote or the error text, and arg1 holds the error code. handleUIMessage then
 * dispatches on the flag. Both failure flags lead to the same showErrorTips call with the text
 * only. Messages are dropped once the presenter has been collected, and logged and dropped when
 * the view reports its activity finishing.
 */
package com.quanorix.android.game.sdk.css.mvp.home.faq;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quanorix.android.game.core.network.NetworkCallback;
import com.quanorix.android.game.sdk.css.network.bean.BaseBean;
import com.quanorix.android.game.sdk.css.network.bean.FaqBean;
import com.quanorix.android.game.sdk.css.network.parameter.FaqEvaluateParameter;

import java.lang.ref.WeakReference;
import java.util.List;

public class FaqPresenter {
    private static final String TAG = FaqPresenter.class.getSimpleName();

    public static final int FLAG_SHOW_FAQ_LIST_SUCCESS = 1;
    public static final int FLAG_SHOW_FAQ_LIST_FAILURE = 2;
    public static final int FLAG_SHOW_FAQ_EVALUATE_SUCCESS = 3;
    public static final int FLAG_SHOW_FAQ_EVALUATE_FAILURE = 4;

    /**
     * A no-argument Handler runs its messages on the Looper of the thread that builds the
     * presenter, which is the thread FaqFragment.initData runs on.
     */
    private UIHandler mHandler = new UIHandler(this);

    private FaqBiz mFaqBiz;
    private IFaqView mFaqView;

    public FaqPresenter(IFaqView faqView) {
        mFaqView = faqView;
        mFaqBiz = new FaqBiz();
    }

    public void getFaqList(int faqTypeId, int currPage, int pageSize) {
        // An empty query string is passed, so requests are narrowed by type id and page only.
        mFaqBiz.getFaqList(mFaqView.getActivity(), faqTypeId, "", currPage, pageSize,
                new NetworkCallback<List<FaqBean>>() {
                    @Override
                    public void onSuccess(List<FaqBean> faqBeans, Bundle extras) {
                        Message msg = new Message();
                        msg.obj = faqBeans;
                        msg.what = FLAG_SHOW_FAQ_LIST_SUCCESS;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, Bundle extras) {
                        Message msg = new Message();
                        msg.what = FLAG_SHOW_FAQ_LIST_FAILURE;
                        msg.arg1 = errorCode;
                        msg.obj = errorMsg;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    public void faqEvaluate(int faqId, final FaqEvaluateParameter.Evaluation evaluation) {
        mFaqBiz.faqEvaluate(mFaqView.getActivity(), faqId, evaluation,
                new NetworkCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean, Bundle extras) {
                        Message msg = new Message();
                        msg.what = FLAG_SHOW_FAQ_EVALUATE_SUCCESS;
                        // FaqBiz reports success with a new BaseBean, so the vote comes from the
                        // captured method argument.
                        msg.obj = evaluation;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, Bundle extras) {
                        Message msg = new Message();
                        msg.what = FLAG_SHOW_FAQ_EVALUATE_FAILURE;
                        msg.arg1 = errorCode;
                        msg.obj = errorMsg;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    private void handleUIMessage(Message msg) {
        switch (msg.what) {
            case FLAG_SHOW_FAQ_LIST_SUCCESS:
                // This flag is set only by the list success callback, which stores a List<FaqBean>
                // in obj.
                List<FaqBean> faqBeans = (List<FaqBean>) msg.obj;
                mFaqView.showFaqListSuccess(faqBeans);
                break;

            case FLAG_SHOW_FAQ_LIST_FAILURE:
            case FLAG_SHOW_FAQ_EVALUATE_FAILURE:
                // Both failure flags carry the error text in obj; arg1 holds the code but is not
                // read here.
                String errorTips = (String) msg.obj;
                mFaqView.showErrorTips(errorTips);
                break;

            case FLAG_SHOW_FAQ_EVALUATE_SUCCESS:
                FaqEvaluateParameter.Evaluation evaluation =
                        (FaqEvaluateParameter.Evaluation) msg.obj;
                mFaqView.showFaqEvaluateSuccess(evaluation);
                break;
        }
    }

    /**
     * Static and holding only a weak reference, so a queued message does not keep the presenter,
     * and through it the view, reachable.
     */
    private static class UIHandler extends Handler {
        private WeakReference<FaqPresenter> mWeakRef = null;

        public UIHandler(FaqPresenter presenter) {
            mWeakRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            FaqPresenter presenter = mWeakRef.get();
            if (presenter != null) {
                // No view method runs while the activity is finishing; the flag is logged instead.
                if (!presenter.mFaqView.isActivityFinishing()) {
                    presenter.handleUIMessage(msg);
                } else {
                    Log.w(TAG, "# WW: finishing is true " + msg.what);
                }
            }
        }
    }
}
