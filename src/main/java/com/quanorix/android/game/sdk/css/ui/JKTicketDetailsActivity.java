/*
 * Shows the message thread of one support ticket and lets the user reply to it. The ticket id and
 * state arrive as intent extras, and initData wires a TicketDetailsPresenter to a list adapter.
 * Pull-to-refresh asks the presenter for pages, which come back through showTicketDetailsSuccess
 * or showTicketDetailsFailure. The first page is appended and scrolled to its end, while later
 * pages are prepended, so pulling down reveals earlier messages. A reply is written in a lazily
 * built ReplyTicketDialog and its picked images are uploaded through FileUploadManager; the
 * presenter submits the reply only after the upload succeeds, and the returned messages are
 * appended.
 */
package com.quanorix.android.game.sdk.css.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanorix.android.game.core.utils.ScreenUtil;
import com.quanorix.android.game.core.widget.pullrecyclerview.BaseRecyclerAdapter;
import com.quanorix.android.game.core.widget.pullrecyclerview.PullRecyclerView;
import com.quanorix.android.game.core.widget.pullrecyclerview.itemdecoration.SpacesItemDecoration;
import com.quanorix.android.game.core.widget.pullrecyclerview.layoutmanager.XLinearLayoutManager;
import com.quanorix.android.game.imagepicker.bean.ImageItem;
import com.quanorix.android.game.sdk.css.R;
import com.quanorix.android.game.sdk.css.base.BaseActivity;
import com.quanorix.android.game.sdk.css.dialog.ReplyTicketDialog;
import com.quanorix.android.game.sdk.css.helper.ImagePickerHelper;
import com.quanorix.android.game.sdk.css.manager.FileUploadManager;
import com.quanorix.android.game.sdk.css.mvp.ticketdetails.ITicketDetailsView;
import com.quanorix.android.game.sdk.css.mvp.ticketdetails.TicketDetailsPresenter;
import com.quanorix.android.game.sdk.css.mvp.ticketdetails.adapter.TicketDetailsAdapter;
import com.quanorix.android.game.sdk.css.network.bean.TicketDetailsBean;
import com.quanorix.android.game.sdk.css.utils.JKCssLog;
import com.quanorix.android.game.sdk.css.utils.LoadingUtil;
import com.quanorix.android.game.sdk.css.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class JKTicketDetailsActivity extends BaseActivity implements ITicketDetailsView {

    /**
     * Bundle key for the ticket id. initData reads it with -1 when absent, and both presenter
     * requests in this class send it.
     */
    public static final String INTENT_KEY_TICKET_ID = "ticketId";

    /**
     * Bundle key for the ticket state, read with 0 when absent; updateView compares it with 5.
     */
    public static final String INTENT_KEY_STATE = "state";
    public static final String TAG = JKTicketDetailsActivity.class.getSimpleName();

    private PullRecyclerView mPrvTicketDetails;
    private TextView mTvTicketCloseTips;
    private Button mBtnToTicketReply;
    private TicketDetailsPresenter mPresenter;

    private BaseRecyclerAdapter<TicketDetailsBean> mRecyclerAdapter;
    /**
     * Handed to the adapter as its initial data when initData builds it.
     */
    private ArrayList<TicketDetailsBean> mDetailsBeans = new ArrayList<>();

    /**
     * Page number for the next request. It is reset to 1 on the first load, raised by one on each
     * later pull, and lowered again when that page fails, so a retry asks for the same page; mSize
     * is the page size sent with it.
     */
    private int mPage = 1;
    private int mSize = 10;

    /**
     * Set by pullData and cleared only when a page arrives successfully; it decides whether a
     * result is appended and scrolled to, or prepended.
     */
    private boolean isFirstLoad;
    private boolean isLoadMore;

    private int mTicketId;
    private int mState;

    /**
     * Built lazily by getReplyTicketDialog and set back to null when the dialog is closed or
     * submitted, so the next reply opens a fresh dialog.
     */
    private ReplyTicketDialog mReplyTicketDialog;

    /**
     * The bundle should hold INTENT_KEY_TICKET_ID and INTENT_KEY_STATE, because initData calls
     * getExtras() and reads from it directly.
     */
    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, JKTicketDetailsActivity.class);
        context.startActivity(intent);
    }


    @Override
    public String getTitleText() {
        return getResources().getString(R.string.jk_css_ticket_details_text);
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public int getLayResId() {
        return R.layout.jk_css_activity_ticket_details;
    }

    @Override
    public void initView() {
        mPrvTicketDetails = findViewById(R.id.jk_css_prv_ticket_details);
        mBtnToTicketReply = findViewById(R.id.jk_css_btn_to_ticket_reply);
        mTvTicketCloseTips = findViewById(R.id.jk_css_tv_ticket_close_tips);
    }

    @Override
    public void initData() {
        // Uses views assigned in initView, so initView must already have run.
        mTicketId = getIntent().getExtras().getInt(INTENT_KEY_TICKET_ID, -1);
        mState = getIntent().getExtras().getInt(INTENT_KEY_STATE, 0);
        updateView();

        mPresenter = new TicketDetailsPresenter(this);
        mRecyclerAdapter = new TicketDetailsAdapter(this, R.layout.jk_css_layout_ticket_details_item, mDetailsBeans);
        mPrvTicketDetails.setLayoutManager(new XLinearLayoutManager(this));
        // Keeps up to 200 off-screen item views cached instead of rebinding them as the thread
        // scrolls.
        mPrvTicketDetails.getRecycler().setItemViewCacheSize(200);
        // Four 16dp spacing values, converted to pixels for this screen's density.
        mPrvTicketDetails.addItemDecoration(new SpacesItemDecoration(ScreenUtil.dip2px(this, 16), ScreenUtil.dip2px(this, 16)
                , ScreenUtil.dip2px(this, 16), ScreenUtil.dip2px(this, 16)));
        mPrvTicketDetails.setAdapter(mRecyclerAdapter);
    }

    private void updateView() {
        //已关闭的工单
        if (mState == 5) {
            // Only state 5 changes the layout: the tips appear and the reply button is removed.
            // Other states keep the layout's defaults.
            mTvTicketCloseTips.setVisibility(View.VISIBLE);
            mBtnToTicketReply.setVisibility(View.GONE);
        }
    }

    @Override
    protected void pullData() {
        // Marks the coming refresh as the first load so that onPullRefresh requests page 1, then
        // asks the list to start refreshing.
        isFirstLoad = true;
        mPrvTicketDetails.postRefreshing();
    }

    private void toGetTicketDetails(int page, int size) {
        mPresenter.getTicketDetails(mTicketId, page, size);
    }

    /**
     * Returns the cached dialog, or builds one and attaches its listener. The listener reads the
     * field mReplyTicketDialog, not a captured local, so it dismisses whichever dialog is current.
     */
    private ReplyTicketDialog getReplyTicketDialog() {
        if (mReplyTicketDialog == null) {
            mReplyTicketDialog = new ReplyTicketDialog();
            mReplyTicketDialog.setTicketReplyDialogListener(new ReplyTicketDialog.OnReplyTicketDialogListener() {
                @Override
                public void onResult(String problemDesc, ArrayList<ImageItem> selectedImages) {
                    // Returns here when the presenter rejects the description; the dialog stays
                    // open so the user can correct it.
                    if (!mPresenter.checkSubmit(problemDesc)) {
                        return;
                    }
                    if (mReplyTicketDialog != null) {
                        mReplyTicketDialog.dismiss();
                        mReplyTicketDialog = null;
                    }

                    // Registers a new listener on every submit. A successful upload passes the
                    // uploaded files to toReplyTicket, and either failure callback hides the
                    // loading view and shows the message.
                    FileUploadManager.getInstance().addUploadListener(new FileUploadManager.OnUploadListener() {
                        @Override
                        public void onPreUploadFailure(int errorCode, String errorMessage) {
                            LoadingUtil.getInstance().dismiss();
                            ToastUtil.getInstance().show(getActivity(), errorMessage);
                        }

                        @Override
                        public void onUploadSuccess(ArrayList<FileUploadManager.ImageFile> imageFiles) {
                            toReplyTicket(problemDesc, imageFiles);
                        }

                        @Override
                        public void onUploadFailure(int errorCode, String errorMessage, ArrayList<FileUploadManager.ImageFile> imageFiles) {
                            LoadingUtil.getInstance().dismiss();
                            ToastUtil.getInstance().show(getActivity(), errorMessage);
                            // debug_e does nothing in JKCssLog, so the user sees only the message
                            // shown above.
                            JKCssLog.debug_e(TAG, "upload failure files:" + Arrays.toString(imageFiles.toArray()));
                        }
                    });
                    // Uploads the images last picked through ImagePickerHelper, then shows the
                    // loading view. The upload failure callbacks or the reply result dismiss it.
                    FileUploadManager.getInstance().startUpload(getImageList());
                    LoadingUtil.getInstance().show(getActivity());
                }

                @Override
                public void onPick() {
                    mPresenter.toImagePicker();
                }

                @Override
                public void onPreImage(int current) {
                    mPresenter.preImages(current);
                }

                @Override
                public void onClose() {
                    if (mReplyTicketDialog != null) {
                        mReplyTicketDialog.dismiss();
                        mReplyTicketDialog = null;
                    }
                }
            });
        }
        return mReplyTicketDialog;
    }

    @Override
    public void initEvent() {
        mPrvTicketDetails.setOnRecyclerRefreshListener(new PullRecyclerView.OnRecyclerRefreshListener() {
            @Override
            public void onPullRefresh() {
                // Example: the first load asks for page 1, and later pulls ask for 2, then 3. If
                // page 3 fails, mPage drops back to 2, so the next pull asks for 3 again.
                if (isFirstLoad)
                    mPage = 1;
                else
                    mPage++;
                toGetTicketDetails(mPage, mSize);
            }

            @Override
            public void onLoadMore() {
            }
        });

        mPrvTicketDetails.getAdapter().setOnRecyclerItemClickListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TicketDetailsBean ticketDetailsBean = (TicketDetailsBean) mPrvTicketDetails.getAdapter().getData().get(position);
                // Only img and video messages react to a click. Their content is used as the media
                // URL and passed, with the type name, to JKMediaControllerActivity.
                if ("img".equals(ticketDetailsBean.getMsgType()) || "video".equals(ticketDetailsBean.getMsgType())) {
                    String url = ticketDetailsBean.getContent();
                    JKMediaControllerActivity.MediaType type = "video".equals(ticketDetailsBean.getMsgType()) ? JKMediaControllerActivity.MediaType.VIDEO : JKMediaControllerActivity.MediaType.IMG;
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("type", type.toString());
                    JKMediaControllerActivity.startActivity(JKTicketDetailsActivity.this, bundle);
                }
            }
        });

        mBtnToTicketReply.setOnClickListener(v -> {
            getReplyTicketDialog().showAllowingStateLoss(getSupportFragmentManager(), ReplyTicketDialog.class.getSimpleName());
        });
    }

    private void toReplyTicket(String desc, ArrayList<FileUploadManager.ImageFile> files) {
        mPresenter.replyTicket(mTicketId, desc, files);
    }

    @Override
    public void showTicketDetailsSuccess(List<TicketDetailsBean> data) {
        // Sorts the page by ascending id. On the first load the page is appended and the list
        // scrolls to its last item. On later loads an empty page disables pulling and adds a
        // load-done header; otherwise the page is inserted at the top.
        Collections.sort(data, new Comparator<TicketDetailsBean>() {
            @Override
            public int compare(TicketDetailsBean o1, TicketDetailsBean o2) {
                return o1.getId() - o2.getId();
            }
        });

        if (mRecyclerAdapter != null) {
            mPrvTicketDetails.stopRefresh();
            if (isFirstLoad) {
                isFirstLoad = false;
                mRecyclerAdapter.addAll(data);
                mPrvTicketDetails.getRecycler().smoothScrollToPosition(mRecyclerAdapter.getCount() - 1);
            } else {
                if (data.size() == 0) {
                    mPrvTicketDetails.enablePullRefresh(false);
                    mPrvTicketDetails.addHeaderView(R.layout.jk_core_layout_pull_recycleview_load_done_tips);
                } else
                    mRecyclerAdapter.addAll(0, data);
            }
        }
    }

    @Override
    public void showTicketDetailsFailure(int errorCode, String errorMessage) {
        // The page is rolled back only for later loads. After a failed first load isFirstLoad
        // stays true, so the next pull asks for page 1 again.
        mPrvTicketDetails.stopRefresh();
        if (!isFirstLoad)
            mPage--;
        ToastUtil.getInstance().show(this, errorMessage);
    }

    @Override
    public ArrayList<ImageItem> getImageList() {
        // The picked images live in ImagePickerHelper, not in this activity; showPickResult, the
        // upload and showReplyTicketSuccess all use this list.
        return ImagePickerHelper.getInstance().getLastPickImageList();
    }

    @Override
    public void showPickResult(ArrayList<ImageItem> data) {
        // Refreshes the dialog from getImageList rather than from its argument. If no dialog is
        // open, getReplyTicketDialog builds one here.
        getReplyTicketDialog().setPicList(getImageList());
    }

    @Override
    public void showReplyTicketSuccess(List<TicketDetailsBean> data) {
        // Hides the loading view, appends the new messages in ascending id order and scrolls to
        // the last one. It then clears the picked images so the next reply starts with none.
        LoadingUtil.getInstance().dismiss();
        Collections.sort(data, new Comparator<TicketDetailsBean>() {
            @Override
            public int compare(TicketDetailsBean o1, TicketDetailsBean o2) {
                return o1.getId() - o2.getId();
            }
        });
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.addAll(data);
            mPrvTicketDetails.getRecycler().smoothScrollToPosition(mRecyclerAdapter.getCount() - 1);
        }
        getImageList().clear();
    }

    @Override
    public void showReplyTicketFailure(int errorCode, String errorMessage) {
        ToastUtil.getInstance().show(this, errorMessage);
        LoadingUtil.getInstance().dismiss();
    }

    @Override
    public boolean isActivityFinishing() {
        return isFinishing();
    }

    @Override
    public void showErrorTips(String tips) {
        ToastUtil.getInstance().show(this, tips);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
