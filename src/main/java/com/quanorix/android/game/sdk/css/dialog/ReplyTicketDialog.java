/*
 * Shows a dialog for replying to a ticket, where the user types a description and attaches
 * pictures shown in a four-column grid. onCreateView inflates the layout and then runs initView,
 * initData and initEvent in that order, because each step uses views or the adapter set up by the
 * one before it. The dialog holds no reply logic of its own: close, submit, add-picture and
 * picture taps are all passed to the OnReplyTicketDialogListener. The host pushes picked pictures
 * back in through setPicList, and onDestroyView drops the listener and empties the picture list.
 */
package com.quanorix.android.game.sdk.css.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanorix.android.game.core.base.BaseDialogFragment;
import com.quanorix.android.game.core.widget.pullrecyclerview.layoutmanager.XGridLayoutManager;
import com.quanorix.android.game.imagepicker.bean.ImageItem;
import com.quanorix.android.game.sdk.css.R;
import com.quanorix.android.game.sdk.css.mvp.ticket.adapter.GridImageAdapter;

import java.util.ArrayList;

/**
 * 回复工单弹窗
 */
public class ReplyTicketDialog extends BaseDialogFragment {
    private RecyclerView mRvPickResult;
    private ImageView mIvClose;
    private TextView mTvProblemDesc;
    private EditText mEtProblemDesc;
    private TextView mTvProblemDescLength;
    private GridLayout mGlPickResult;
    private Button mBtnSubmit;
    private GridImageAdapter mPickResultAdapter;
    /**
     * Pictures handed to onResult on submit; it starts as an empty list in initData and is
     * replaced by setPicList.
     */
    private ArrayList<ImageItem> mPicList;

    private OnReplyTicketDialogListener mListener;

    public ReplyTicketDialog() {
    }

    /**
     * Callbacks the host implements; each is invoked only when a listener has been set, and
     * otherwise the tap is ignored.
     */
    public interface OnReplyTicketDialogListener {
        void onClose();

        void onResult(String problemDesc, ArrayList<ImageItem> picList);

        void onPick();

        void onPreImage(int position);
    }

    /**
     * Returns this dialog so the call can be chained right after construction.
     */
    public ReplyTicketDialog setTicketReplyDialogListener(OnReplyTicketDialogListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * Widens the window to 90% of the screen width after the base onStart, so a 1080-pixel-wide
     * display gives 972 pixels, while the height wraps the content.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && getActivity() != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = (int) (displayMetrics.widthPixels * 0.9);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jk_css_dialog_ticket_reply, container, false);
        initView(view, savedInstanceState);
        initData();
        initEvent();
        return view;
    }

    private void initView(View contentView, Bundle savedInstanceState) {
        mRvPickResult = contentView.findViewById(R.id.jk_css_rv_pick_result);
        mIvClose = contentView.findViewById(R.id.jk_css_iv_close);
        mTvProblemDesc = contentView.findViewById(R.id.jk_css_tv_problem_desc);
        mEtProblemDesc = contentView.findViewById(R.id.jk_css_et_problem_desc);
        mTvProblemDescLength = contentView.findViewById(R.id.jk_css_tv_problem_desc_length);
        mBtnSubmit = contentView.findViewById(R.id.jk_css_btn_submit);
    }

    private void initPickResultView() {
        XGridLayoutManager xGridLayoutManager = new XGridLayoutManager(getActivity(), 4);
        mRvPickResult.setLayoutManager(xGridLayoutManager);
        mPickResultAdapter = new GridImageAdapter(getActivity(), R.color.jk_css_color_434343);
        mRvPickResult.setAdapter(mPickResultAdapter);
    }

    private void initData() {
        mPicList = new ArrayList<>();
        // The label marks the field as required with a red asterisk, then appends the sub string
        // formatted with "300" in parentheses.
        String problemDesc = "<font color='red'>*</font>" + getResources().getString(R.string
                .jk_css_faq_desc) + "(" + String.format(getResources().getString(R.string
                .jk_css_faq_desc_sub), "300") + ")";
        mTvProblemDesc.setText(Html.fromHtml(problemDesc));
        // Must run before initEvent, which attaches the item listener to the adapter created here.
        initPickResultView();
    }

    private void initEvent() {
        mEtProblemDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter reuses the label's format string with the current length, so typing
                // "abc" shows it filled with "3".
                mTvProblemDescLength.setText(String.format(getResources().getString(R.string.jk_css_faq_desc_sub), s.length() + ""));
            }
        });
        mIvClose.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClose();
            }
        });
        mBtnSubmit.setOnClickListener(v -> {
            if (mListener != null) {
                // Sends the current text, which may be empty, together with whatever list mPicList
                // refers to at that moment.
                mListener.onResult(mEtProblemDesc.getText().toString(), mPicList);
            }
        });

        mPickResultAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mListener != null) {
                    mListener.onPreImage(position);
                }
            }

            @Override
            public void onAddPicClick() {
                if (mListener != null) {
                    mListener.onPick();
                }
            }
        });
    }

    /**
     * Needs onCreateView to have run, since the adapter is created there; the list object is kept
     * as given, so the caller's later changes to it are what submit sends.
     */
    public void setPicList(ArrayList<ImageItem> picList) {
        this.mPicList = picList;
        mPickResultAdapter.replaceData(picList);
    }

    @Override
    public void onDestroyView() {
        if (mListener != null) {
            mListener = null;
        }
        // Clearing empties whatever list mPicList refers to, which after setPicList is the
        // caller's own object.
        if(mPicList != null) {
            mPicList.clear();
        }
        super.onDestroyView();
    }
}
