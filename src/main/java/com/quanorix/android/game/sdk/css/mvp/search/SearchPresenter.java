/*
 * Connects an ISearchView to a SearchBiz for FAQ search and evaluation. Each request's callback
 * wraps its result in a Message tagged with one of the four flag codes and sends it to a
 * UIHandler. The handler delivers the message on the thread it was created on, and handleUIMessage
 * then routes it by flag to the view. The handler holds the presenter only through a weak
 * reference, and it drops a message when the view reports its activity finishing.
 */
package com.quanorix.android.game.sdk.css.mvp.search;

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

public class SearchPresenter {
    /**
     * Used as the tag of the warning that UIHandler logs when it drops a message.
     */
    public static final String TAG = SearchPresenter.class.getSimpleName();

    /**
     * Faq列表成功标志
     */
    public static final int FLAG_SHOW_FAQ_LIST_SUCCESS = 1;

    /**
     * Faq列表失败标志
     */
    public static final int FLAG_SHOW_FAQ_LIST_FAILURE = 2;


    /**
     * Faq有用标记成功
     */
    public static final int FLAG_SHOW_FAQ_EVALUATE_SUCCESS = 3;

    /**
     * Faq有用标记失败
     */
    public static final int FLAG_SHOW_FAQ_EVALUATE_FAILURE = 4;

    private ISearchView mSearchView;
    private SearchBiz mSearchBiz;
    private UIHandler mHandler;


    public SearchPresenter(ISearchView searchView) {
        // Handler's no-argument constructor binds to the current thread's Looper. The presenter
        // must therefore be built on a thread that has one, normally the UI thread, and every view
        // call then runs there.
        mHandler = new UIHandler(this);
        mSearchView = searchView;
        mSearchBiz = new SearchBiz();
    }

    public void toSearch(String content, int page, final int size) {
        // The search always passes FAQ type 0, and page and size are passed on unchanged.
        mSearchBiz.faqSearch(mSearchView.getActivity(), 0, content, page, size,
                new NetworkCallback<List<FaqBean>>() {
                    @Override
                    public void onSuccess(List<FaqBean> data, Bundle resultArgs) {
                        Message msg = new Message();
                        msg.obj = data;
                        msg.what = FLAG_SHOW_FAQ_LIST_SUCCESS;
                        // The result is posted rather than passed to the view directly, so
                        // callbacks from any thread reach the view on the handler's thread.
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int errorCode, String message, Bundle args) {
                        Message msg = new Message();
                        msg.what = FLAG_SHOW_FAQ_LIST_FAILURE;
                        msg.arg1 = errorCode;
                        msg.obj = message;
                        mHandler.sendMessage(msg);
                    }
                });
    }


    public void faqEvaluate(int faqId, final FaqEvaluateParameter.Evaluation evaluation) {
        mSearchBiz.faqEvaluate(mSearchView.getActivity(), faqId, evaluation,
                new NetworkCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean data, Bundle resultArgs) {
                        Message msg = new Message();
                        msg.what = FLAG_SHOW_FAQ_EVALUATE_SUCCESS;
                        // The evaluation that was requested, not anything from the response, goes
                        // back to the view, so the view learns which choice was accepted.
                        msg.obj = evaluation;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int errorCode, String message, Bundle args) {
                        Message msg = new Message();
                        msg.what = FLAG_SHOW_FAQ_EVALUATE_FAILURE;
                        msg.arg1 = errorCode;
                        msg.obj = message;
                        mHandler.sendMessage(msg);
                    }
                });
    }


    /**
     * Static with a WeakReference, so messages still queued do not keep the presenter or its view
     * reachable.
     */
    private static class UIHandler extends Handler {
        private WeakReference<SearchPresenter> mWeakRef = null;

        public UIHandler(SearchPresenter presenter) {
            this.mWeakRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            SearchPresenter presenter = mWeakRef.get();
            if (presenter != null) {
                // The finishing check runs for each message. A result that arrives after the
                // activity starts finishing is logged with its flag and dropped.
                if (!presenter.mSearchView.isActivityFinishing()) {
                    presenter.handleUIMessage(msg);
                } else {
                    Log.w(TAG, "# WW: finishing is true " + msg.what);
                }
            }
        }
    }

    private void handleUIMessage(Message msg) {
        switch (msg.what) {
            case FLAG_SHOW_FAQ_LIST_SUCCESS:
                // This unchecked cast relies on success messages for the list always carrying a
                // List<FaqBean> in obj.
                List<FaqBean> dataList = (List<FaqBean>) msg.obj;
                mSearchView.showFaqSearchSuccess(dataList);
                break;
            case FLAG_SHOW_FAQ_LIST_FAILURE:
            // Both failure kinds show only the message text, and the error code stored in arg1 is
            // not read here.
            case FLAG_SHOW_FAQ_EVALUATE_FAILURE:
                String message = (String) msg.obj;
                mSearchView.showErrorTips(message);
                break;
            case FLAG_SHOW_FAQ_EVALUATE_SUCCESS:
                FaqEvaluateParameter.Evaluation evaluation = (FaqEvaluateParameter.Evaluation) msg.obj;
                mSearchView.showFaqEvaluateSuccess(evaluation);
                break;
        }
    }
}
