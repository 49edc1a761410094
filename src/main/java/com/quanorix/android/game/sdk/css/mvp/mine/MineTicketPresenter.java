/*
 * Runs ticket-list requests through MineTicketBiz and posts each outcome as a Message to a
 * Handler, which calls back the view on that handler's looper thread. Success carries the list in
 * obj; failure carries the code in arg1 and the message in obj. The handler holds the presenter
 * only weakly and skips delivery while the view reports its activity as finishing.
 */
package com.quanorix.android.game.sdk.css.mvp.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quanorix.android.game.core.network.NetworkCallback;
import com.quanorix.android.game.sdk.css.network.bean.MineTicketBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class MineTicketPresenter {

    public static final String TAG = MineTicketPresenter.class.getSimpleName();
    /**
     * The what codes tell handleUIMessage which view method to call and how to read obj.
     */
    private static final int FLAG_SHOW_MINE_TICKET_LIST_SUCCESS = 1;
    private static final int FLAG_SHOW_MINE_TICKET_LIST_FAILED = 2;
    private UIHandler mHandler;

    private IMineTicketBiz mMineTicketBiz = new MineTicketBiz();
    private IMineTicketView mMineTicketView;

    public MineTicketPresenter(IMineTicketView view) {
        this.mMineTicketView = view;
        // The no-argument Handler constructor binds to the looper of the constructing thread, so
        // the presenter must be built on a thread that has one, such as the fragment's initData.
        mHandler = new UIHandler(this);
    }

    public void getMineTicketList(int page, int count) {
        mMineTicketBiz.getMineTicketList(page, count, new NetworkCallback<List<MineTicketBean>>() {
            @Override
            public void onSuccess(final List<MineTicketBean> mineTicketList, Bundle args) {
                Message message = new Message();
                message.what = FLAG_SHOW_MINE_TICKET_LIST_SUCCESS;
                message.obj = mineTicketList;
                // Going through the handler puts the view call on the handler's looper thread,
                // whatever thread this callback runs on.
                mHandler.sendMessage(message);
            }

            @Override
            public void onFailure(int errorCode, final String message1, Bundle args) {
                Message message = new Message();
                message.what = FLAG_SHOW_MINE_TICKET_LIST_FAILED;
                message.arg1 = errorCode;
                message.obj = message1;
                mHandler.sendMessage(message);
            }
        });
    }


    /**
     * The casts rely on the what code matching how obj was filled; a list sent under the failure
     * code would throw ClassCastException.
     */
    private void handleUIMessage(Message msg) {
        switch (msg.what) {
            case FLAG_SHOW_MINE_TICKET_LIST_SUCCESS:
                List<MineTicketBean> mineTicketList = (List<MineTicketBean>)msg.obj;
                mMineTicketView.showMineTicketListSuccess(mineTicketList);
                break;
            case FLAG_SHOW_MINE_TICKET_LIST_FAILED:
                int errCode = msg.arg1;
                String message = (String) msg.obj;
                mMineTicketView.showMineTicketListFailed(errCode, message);
                break;
        }

    }

    /**
     * Static with a weak reference so that queued messages do not keep the presenter alive; once
     * the presenter is collected, pending messages are dropped.
     */
    private static class UIHandler extends Handler {
        private WeakReference<MineTicketPresenter> mWeakRef = null;

        public UIHandler(MineTicketPresenter presenter) {
            mWeakRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message message) {
            MineTicketPresenter presenter = mWeakRef.get();
            if (null == presenter) return;
            // When the activity is finishing, the reply is dropped with only a warning log, and
            // the view is never called for it.
            boolean isFinishing = presenter.mMineTicketView.isActivityFinishing();
            if (!isFinishing) {
                presenter.handleUIMessage(message);
            } else {
                Log.w(TAG, "# WW: finishing is true " + message.what);
            }
        }
    }
}
