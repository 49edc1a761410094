/*
 * Connects the ticket details screen to TicketDetailsBiz and to the image picker. Network results
 * arrive in NetworkCallback methods, are packed into a Message whose what is one of the four FLAG_
 * constants, and are posted to UIHandler, which calls handleUIMessage and from there the matching
 * view method. Results are dropped with a warning once the view reports its activity finishing.
 * Image picking and preview talk to the view directly through their listeners, and checkSubmit is
 * a separate check on reply text that replyTicket itself does not perform.
 */
package com.quanorix.android.game.sdk.css.mvp.ticketdetails;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.quanorix.android.game.core.network.NetworkCallback;
import com.quanorix.android.game.imagepicker.ImagePicker;
import com.quanorix.android.game.imagepicker.bean.ImageItem;
import com.quanorix.android.game.imagepicker.data.OnImagePickCompleteListener;
import com.quanorix.android.game.sdk.css.R;
import com.quanorix.android.game.sdk.css.helper.ImagePickerHelper;
import com.quanorix.android.game.sdk.css.imagepicker.style.custom.CustomImgPickerPresenter;
import com.quanorix.android.game.sdk.css.manager.FileUploadManager;
import com.quanorix.android.game.sdk.css.network.bean.TicketDetailsBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 *@Description: 工单详情
 */
public class TicketDetailsPresenter {

    static final public String TAG = TicketDetailsPresenter.class.getSimpleName();

    /**
     * Created in the constructor with no Looper argument, so it binds to the Looper of the
     * constructing thread; that thread must have a Looper, and all view updates from network
     * results run on it.
     */
    private UIHandler mHandler;
    /**
     * Must be non-null: every method dereferences it directly, and only the pick listener checks
     * it before use.
     */
    private ITicketDetailsView mTicketDetailsView;
    private ITicketDetailsBiz mTicketDetailsBiz;

    /**
     * Created once and reused for every preview call.
     */
    private CustomImgPickerPresenter mCustomImgPickerPresenter;

    /**
     * 获取工单消息列表
     */
    public static final int FLAG_SHOW_TICKET_DETAILS_SUCCESS = 0x1;
    /**
     * Values for Message.what, matched in handleUIMessage; success messages carry the list in obj,
     * failures carry the error code in arg1 and the text in obj.
     */
    public static final int FLAG_SHOW_TICKET_DETAILS_FAILURE = 0x2;

    /**
     * 提交工单回复消息
     */
    public static final int FLAG_SHOW_REPLY_TICKET_SUCCESS = 0x3;
    /**
     * The reply pair uses the same payload layout as the details pair; all four values must stay
     * distinct for the switch to route each message correctly.
     */
    public static final int FLAG_SHOW_REPLY_TICKET_FAILURE = 0x4;

    public TicketDetailsPresenter(ITicketDetailsView view) {
        this.mTicketDetailsBiz = new TicketDetailsBiz();
        this.mTicketDetailsView = view;
        this.mHandler = new UIHandler(this);
        this.mCustomImgPickerPresenter = new CustomImgPickerPresenter();
    }

    /**
     * 获取工单历史聊天消息
     * @param ticketId
     * @param pageNum
     * @param pageSize
     */
    public void getTicketDetails(int ticketId, int pageNum, int pageSize) {
        mTicketDetailsBiz.getTicketDetails(ticketId, pageNum, pageSize, new NetworkCallback<List<TicketDetailsBean>>() {
            @Override
            public void onSuccess(List<TicketDetailsBean> contactsBeans, Bundle bundle) {
                // Posting instead of calling the view directly runs the update on the handler's
                // thread and lets UIHandler drop it when the activity is finishing.
                Message msg = new Message();
                msg.what = FLAG_SHOW_TICKET_DETAILS_SUCCESS;
                msg.obj = contactsBeans;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, Bundle bundle) {
                Message msg = new Message();
                msg.what = FLAG_SHOW_TICKET_DETAILS_FAILURE;
                // The code travels in arg1 and the message text in obj, the layout handleUIMessage
                // unpacks.
                msg.arg1 = errorCode;
                msg.obj = errorMessage;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 跳转选择图片页面
     */
    public void toImagePicker() {
        // The picked items arrive in the listener rather than as a return value; the view is
        // null-checked there before they are shown.
        ImagePickerHelper.getInstance().pick(mTicketDetailsView.getActivity(), new ImagePickerHelper.OnPickImageListener() {
            @Override
            public void onPick(ArrayList<ImageItem> selectItems) {
                if (mTicketDetailsView != null) {
                    mTicketDetailsView.showPickResult(selectItems);
                }
            }
        });
    }

    /**
     * 预览图片
     * @param position
     */
    public void preImages(int position) {
        // Opens a preview of the view's current image list at position; the list given back when
        // the preview completes goes to showPickResult, the same method used after picking.
        ImagePicker.preview(
                mTicketDetailsView.getActivity(),
                mCustomImgPickerPresenter,
                mTicketDetailsView.getImageList(),
                position,
                new OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        mTicketDetailsView.showPickResult(items);
                    }
                });
    }

    /**
     * 工单回复消息
     * @param ticketId
     * @param content
     * @param imageFiles
     */
    public void replyTicket(int ticketId, String content, ArrayList<FileUploadManager.ImageFile> imageFiles) {
        // Passes the view's activity as the Context; results follow the same handler route as
        // getTicketDetails, using the reply flags.
        mTicketDetailsBiz.ticketReply(mTicketDetailsView.getActivity(), ticketId, content, imageFiles, new NetworkCallback<List<TicketDetailsBean>>() {
            @Override
            public void onSuccess(List<TicketDetailsBean> contactsBeans, Bundle bundle) {
                Message msg = new Message();
                msg.what = FLAG_SHOW_REPLY_TICKET_SUCCESS;
                msg.obj = contactsBeans;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, Bundle bundle) {
                Message msg = new Message();
                msg.what = FLAG_SHOW_REPLY_TICKET_FAILURE;
                msg.arg1 = errorCode;
                msg.obj = errorMessage;
                mHandler.sendMessage(msg);
            }
        });
    }

    private void handleUIMessage(Message msg) {
        // Unknown what values fall through without effect. The casts rely on the payload layout
        // set by the callbacks above: a List for successes, a String for failures.
        switch (msg.what) {
            case FLAG_SHOW_TICKET_DETAILS_SUCCESS:
                List<TicketDetailsBean> contactsBeans = (List<TicketDetailsBean>) msg.obj;
                mTicketDetailsView.showTicketDetailsSuccess(contactsBeans);
                break;
            case FLAG_SHOW_TICKET_DETAILS_FAILURE:
                int errorCode = msg.arg1;
                String errorMsg = (String) msg.obj;
                mTicketDetailsView.showTicketDetailsFailure(errorCode, errorMsg);
                break;
            case FLAG_SHOW_REPLY_TICKET_SUCCESS:
                List<TicketDetailsBean> contactsBeans2 = (List<TicketDetailsBean>) msg.obj;
                mTicketDetailsView.showReplyTicketSuccess(contactsBeans2);
                break;
            case FLAG_SHOW_REPLY_TICKET_FAILURE:
                int errorCode2 = msg.arg1;
                String errorMsg2 = (String) msg.obj;
                mTicketDetailsView.showReplyTicketFailure(errorCode2, errorMsg2);
                break;
        }
    }

    /**
     * Null or empty text shows the localized problem-description tip through the view and returns
     * false; any other text, including whitespace only, returns true.
     */
    public boolean checkSubmit(String desc) {
        if (TextUtils.isEmpty(desc)) {
            mTicketDetailsView.showErrorTips(mTicketDetailsView.getActivity().getResources().getString(R.string.jk_css_string_check_limit_problem_desc));
            return false;
        }
        return true;
    }

    private static class UIHandler extends Handler {

        /**
         * Holds the presenter weakly so queued messages do not keep it, and through it the view,
         * reachable; once the reference is cleared, handleMessage does nothing.
         */
        private WeakReference<TicketDetailsPresenter> mWeakRef = null;

        public UIHandler(TicketDetailsPresenter android) {
            this.mWeakRef = new WeakReference<TicketDetailsPresenter>(android);
        }

        public void handleMessage(Message msg) {
            TicketDetailsPresenter mHandler = mWeakRef.get();
            if (mHandler != null) {
                // Messages arriving while the activity is finishing are logged with their what
                // value and discarded instead of reaching the view.
                if (!mHandler.mTicketDetailsView.isActivityFinishing()) {

                    mHandler.handleUIMessage(msg);

                } else {
                    Log.w(TAG, "# WW: finishing is true " + msg.what);
                }
            }
        }
    }
}
