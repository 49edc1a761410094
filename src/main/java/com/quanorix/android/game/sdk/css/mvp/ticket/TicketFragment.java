/*
 * Ticket submission form: a single-choice problem-type label group, a description box with a live
 * length counter, a contact-type spinner with a contact field, and a grid of picked images. Submit
 * first asks TicketPresenter.checkSubmit to validate the form. It then uploads the last picked
 * images through FileUploadManager while a loading dialog shows. Only the upload-success callback
 * continues to toSubmit, which maps the selections to ticket and contact types through the
 * presenter and calls createTicket. The presenter answers through showCreateTicketSuccess or
 * showCreateTicketFailure, and on success the form is cleared one second later.
 */
package com.quanorix.android.game.sdk.css.mvp.ticket;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quanorix.android.game.core.event.EventPublisher;
import com.quanorix.android.game.core.widget.pullrecyclerview.layoutmanager.XGridLayoutManager;
import com.quanorix.android.game.imagepicker.bean.ImageItem;
import com.quanorix.android.game.sdk.css.R;
import com.quanorix.android.game.sdk.css.base.BaseFragment;
import com.quanorix.android.game.sdk.css.helper.ImagePickerHelper;
import com.quanorix.android.game.sdk.css.manager.FileUploadManager;
import com.quanorix.android.game.sdk.css.mvp.ticket.adapter.GridImageAdapter;
import com.quanorix.android.game.sdk.css.network.parameter.CreateTicketParameter;
import com.quanorix.android.game.sdk.css.utils.JKCssLog;
import com.quanorix.android.game.sdk.css.utils.LoadingUtil;
import com.quanorix.android.game.sdk.css.utils.ToastUtil;
import com.quanorix.android.game.sdk.css.widget.LabelsView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class TicketFragment extends BaseFragment implements ITicketView {
    public static final String TAG = TicketFragment.class.getSimpleName();
    private LabelsView mLbvFaqType;
    private RecyclerView mRvPickResult;
    private Button mBtnSubmit;
    private GridImageAdapter mPickResultAdapter;
    private Spinner mSpContactType;
    private EditText mEtProblemDesc;
    private EditText mEtContact;
    private TextView mTvProblemDescLength;
    private TextView mTvProblemDesc;
    private TextView mTvProblemSort;

    private TicketPresenter mPresenter;
    /**
     * Holds the spinner position that checkSubmit and getContactType receive. It is reset to 0
     * when the spinner reports nothing selected.
     */
    private int mContactTypePos = 0;
    /**
     * Holds the contact-type strings that the spinner shows, so a spinner position indexes this
     * array.
     */
    private String[] mContactTypeArray;

    @Override
    protected int getLayoutId() {
        return R.layout.jk_css_fragment_feedback;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mRvPickResult = view.findViewById(R.id.jk_css_rv_pick_result);
        mBtnSubmit = view.findViewById(R.id.jk_css_btn_submit);
        mSpContactType = view.findViewById(R.id.jk_css_sp_contact_type);
        mTvProblemSort = view.findViewById(R.id.jk_css_tv_problem_sort);
        mTvProblemDesc = view.findViewById(R.id.jk_css_tv_problem_desc);
        mLbvFaqType = view.findViewById(R.id.jk_css_lbv_faq_type_labels);
        mEtProblemDesc = view.findViewById(R.id.jk_css_et_problem_desc);
        mEtContact = view.findViewById(R.id.jk_css_et_contact);
        // Html.fromHtml renders a red asterisk before the label, marking the field as required.
        String string = "<font color='red'>*</font>" + getResources().getString(R.string.jk_css_faq_sort);
        mTvProblemSort.setText(Html.fromHtml(string));
        String descStr = "<font color='red'>*</font>" + getResources().getString(R.string.jk_css_faq_desc) + "("
                + String.format(getResources().getString(R.string.jk_css_faq_desc_sub), "300") + ")";
        mTvProblemDesc.setText(Html.fromHtml(descStr));
        mTvProblemDescLength = view.findViewById(R.id.jk_css_tv_problem_desc_length);
    }

    @Override
    protected void initData() {
        mPresenter = new TicketPresenter(this);
        ArrayList<String> dataList = new ArrayList<>();
        dataList.add(getResources().getString(R.string.jk_css_string_problem_type_game));
        dataList.add(getResources().getString(R.string.jk_css_string_problem_type_payment));
        dataList.add(getResources().getString(R.string.jk_css_string_problem_type_report));
        dataList.add(getResources().getString(R.string.jk_css_string_problem_type_bug_suggestion));
        mLbvFaqType.setLabels(dataList);
        // Single select allows at most one chosen label, and toSubmit reads only the first entry
        // of getSelectLabels.
        mLbvFaqType.setSelectType(LabelsView.SelectType.SINGLE);
        initPickResultView();
        initSpinner();

    }

    @Override
    protected void pullData() {

    }

    private void initPickResultView() {
        // Picked images are laid out in a grid four columns wide.
        XGridLayoutManager layoutManager = new XGridLayoutManager(getActivity(), 4);
        mRvPickResult.setLayoutManager(layoutManager);
        mPickResultAdapter = new GridImageAdapter(getActivity(), R.color.jk_css_color_262626);
        mRvPickResult.setAdapter(mPickResultAdapter);
    }

    private void initSpinner() {
        mContactTypeArray = getActivity().getResources().getStringArray(R.array.JkCssStrArrayContactType);
        ArrayAdapter spinnerAdapter = new ArrayAdapter(getActivity(),
                R.layout.jk_css_layout_contact_type_select, mContactTypeArray);
        spinnerAdapter.setDropDownViewResource(R.layout.jk_css_layout_contact_type_select_drapdown);
        mSpContactType.setAdapter(spinnerAdapter);
    }

    @Override
    protected void initEvent() {
        // 触摸输入框时不让父布局拦截事件，抬起时恢复
        mEtProblemDesc.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }

            return false;
        });

        mEtProblemDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The current length fills the description template, so 12 typed characters show
                // the template filled with 12.
                mTvProblemDescLength.setText(String.format(Locale.ENGLISH, getResources()
                        .getString(R.string.jk_css_faq_desc_sub), s.length() + ""));
            }
        });

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checkFlag = mPresenter.checkSubmit(mLbvFaqType.getSelectLabels(),
                        mContactTypePos,
                        mEtProblemDesc.getText().toString(),
                        mEtContact.getText().toString());

                // A failed check stops here, before any listener is registered, any upload starts
                // or the loading dialog opens.
                if (!checkFlag) {
                    return;
                }

                // The listener is registered before startUpload, so even a callback raised during
                // startUpload reaches it.
                FileUploadManager.getInstance().addUploadListener(new FileUploadManager.OnUploadListener() {
                    @Override
                    public void onPreUploadFailure(int errorCode, String message) {
                        LoadingUtil.getInstance().dismiss();
                        ToastUtil.getInstance().show(getActivity(), message);
                    }

                    @Override
                    public void onUploadSuccess(ArrayList<FileUploadManager.ImageFile> files) {
                        // This is the only path that goes on to ticket creation. The loading
                        // dialog stays up until showCreateTicketSuccess or showCreateTicketFailure
                        // dismisses it.
                        toSubmit(files);
                    }

                    @Override
                    public void onUploadFailure(int errorCode, String message,
                                                ArrayList<FileUploadManager.ImageFile> files) {
                        // An upload failure closes the dialog and logs the file list, without
                        // showing a message to the user.
                        LoadingUtil.getInstance().dismiss();
                        JKCssLog.debug_e(TAG, "upload failure files:" + Arrays.toString(files.toArray()));
                    }
                });

                // Uploads the list returned by getImageList, which is ImagePickerHelper's last
                // picked images.
                FileUploadManager.getInstance().startUpload(getImageList());
                LoadingUtil.getInstance().show(getActivity());

            }
        });
        mSpContactType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The stored position is the index into mContactTypeArray that getContactType
                // receives on submit.
                mContactTypePos = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mContactTypePos = 0;
            }
        });
        mPickResultAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                mPresenter.preImages(position);
            }

            @Override
            public void onAddPicClick() {
                mPresenter.toImagePicker();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The grid is reloaded when the fragment becomes visible again, because the image list is
        // read from ImagePickerHelper and may have changed while it was hidden.
        if (!hidden) {
            refreshGridLayout();
        }
    }

    @Override
    public boolean isActivityFinishing() {
        // A detached fragment, whose activity is null, counts as not finishing.
        return getActivity() != null && getActivity().isFinishing();
    }

    @Override
    public ArrayList<ImageItem> getImageList() {
        return ImagePickerHelper.getInstance().getLastPickImageList();
    }

    @Override
    public void showErrorTips(String message) {
        ToastUtil.getInstance().show(getActivity(), message);
    }

    @Override
    public void showPickResult(ArrayList<ImageItem> images) {
        // The images argument is ignored, and the grid reloads from getImageList instead.
        refreshGridLayout();
    }

    private void refreshGridLayout() {
        mPickResultAdapter.replaceData(getImageList());
    }

    private void toSubmit(ArrayList<FileUploadManager.ImageFile> uploadedFiles) {
        // Takes element 0 of the selected labels, relying on checkSubmit having accepted the
        // selection, since an empty selection has no element 0.
        CreateTicketParameter.TicketType ticketType = mPresenter.getTicketType((Integer) mLbvFaqType.getSelectLabels()
                .toArray()[0]);
        CreateTicketParameter.ContactType contactType = mPresenter.getContactType(mContactTypePos);

        mPresenter.createTicket(ticketType, mEtProblemDesc.getText().toString(),
                uploadedFiles, contactType, mEtContact.getText().toString());
    }

    @Override
    public void showCreateTicketSuccess() {
        ToastUtil.getInstance().show(getActivity(), R.string.jk_css_string_submit_success_tips
                , Toast.LENGTH_LONG);
        LoadingUtil.getInstance().dismiss();
        // This Handler binds to the calling thread's Looper. After 1000 ms it clears the form and
        // publishes event code 5 through EventPublisher.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clean();
                EventPublisher.instance().publish(5);
            }

        }, 1000);
    }

    private void clean() {
        mSpContactType.setSelected(false);
        mEtContact.setText("");
        mEtProblemDesc.setText("");
        mLbvFaqType.clearAllSelect();
        // Empties the list that getImageList returns, then redraws the grid from that list.
        getImageList().clear();
        refreshGridLayout();
    }

    @Override
    public void showCreateTicketFailure(int errorCode, String message) {
        // Closes the loading dialog and shows the failure message; the error code is not used
        // here.
        LoadingUtil.getInstance().dismiss();
        ToastUtil.getInstance().show(getActivity(), message);
    }
}
