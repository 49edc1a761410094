/*
 * Drives the ticket-creation screen: it validates the form, opens the image picker and previewer,
 * then builds a CreateTicketParameter and submits it through TicketBiz. Network results never
 * reach the view directly; the callbacks post messages to UIHandler, which calls handleUIMessage
 * only while the view's activity is not finishing. Most methods read the view for its activity or
 * image list, so it must be non-null when they run. checkSubmit and the position helpers turn form
 * state into the values createTicket takes.
 */
package com.quanorix.android.game.sdk.css.mvp.ticket;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.quanorix.android.game.core.network.NetworkCallback;
import com.quanorix.android.game.core.utils.RegexUtil;
import com.quanorix.android.game.imagepicker.ImagePicker;
import com.quanorix.android.game.imagepicker.bean.ImageItem;
import com.quanorix.android.game.imagepicker.data.OnImagePickCompleteListener;
import com.quanorix.android.game.sdk.css.R;
import com.quanorix.android.game.sdk.css.helper.ImagePickerHelper;
import com.quanorix.android.game.sdk.css.imagepicker.style.custom.CustomImgPickerPresenter;
import com.quanorix.android.game.sdk.css.manager.FileUploadManager;
import com.quanorix.android.game.sdk.css.network.bean.BaseBean;
import com.quanorix.android.game.sdk.css.network.parameter.CreateTicketParameter;
import com.quanorix.android.game.sdk.css.utils.JKCssLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TicketPresenter {

    public static final String TAG = TicketPresenter.class.getSimpleName();
    /**
     * Message.what codes shared between the network callback and handleUIMessage; success carries
     * no data, while failure carries the error code in arg1 and the message text in obj.
     */
    private static final int FLAG_CREATE_TICKET_SUCCESS = 0x01;
    private static final int FLAG_CREATE_TICKET_FAILED = 0x02;

    private ITicketView mFeedbackView;
    private ITicketBiz  mFeedbackBiz;
    private UIHandler   mHandler;
    private CustomImgPickerPresenter mCustomImgPickerPresenter;

    /**
     * UIHandler uses Handler's no-argument constructor, so it binds to the Looper of the
     * constructing thread; the view updates it triggers run on that thread.
     */
    public TicketPresenter(ITicketView mTicketView) {
        this.mFeedbackBiz         = new TicketBiz();
        this.mFeedbackView        = mTicketView;
        this.mHandler             = new UIHandler(this);
        mCustomImgPickerPresenter = new CustomImgPickerPresenter();
    }

    public void toImagePicker() {
        // getActivity() needs a non-null view when this is called; the null check inside the
        // callback covers only the later delivery.
        ImagePickerHelper
                .getInstance().pick(mFeedbackView.getActivity(), new ImagePickerHelper.OnPickImageListener() {
                    @Override public void onPick(ArrayList<ImageItem> items) {
                        if (mFeedbackView != null) {
                            mFeedbackView.showPickResult(items);
                        }
                    }
                });
    }

    public void preImages(int currentPosition) {
        // Opens the previewer on the view's current image list, starting at currentPosition; the
        // list returned on completion replaces what the view shows.
        ImagePicker
                .preview(mFeedbackView.getActivity(), mCustomImgPickerPresenter, mFeedbackView.getImageList(), currentPosition,
                        new OnImagePickCompleteListener() {
                            @Override public void onImagePickComplete(ArrayList<ImageItem> items) {
                                mFeedbackView.showPickResult(items);
                            }
                        });
    }

    public void createTicket(CreateTicketParameter.TicketType ticketType, String contact, ArrayList<FileUploadManager.ImageFile> imageFiles, CreateTicketParameter.ContactType contactType, String trim) {
        JKCssLog.debug_e(imageFiles);
        CreateTicketParameter createTicketParameter = new CreateTicketParameter();
        // Image files are copied into the request type only when there is at least one; with null
        // or an empty list, setImageFiles is never called.
        if (imageFiles != null && imageFiles.size() > 0){
            ArrayList<CreateTicketParameter.ImageFile> imageFileList = new ArrayList<>();
            for (FileUploadManager.ImageFile imageFile : imageFiles) {
                CreateTicketParameter.ImageFile middleImageFile = new CreateTicketParameter.ImageFile();
                middleImageFile.setFileUrl(imageFile.getFileUrl());
                middleImageFile.setFileType(imageFile.getFileType());
                imageFileList.add(middleImageFile);
            }
            createTicketParameter.setImageFiles(imageFileList);
        }
        // The contact argument is stored as the ticket content, and trim as the contact value.
        createTicketParameter.setContent(contact);
        createTicketParameter.setContact(trim);
        // Lowercased with Locale.ROOT so the result does not depend on the device locale; with a
        // default toString, EMAIL becomes email.
        createTicketParameter.setContactType(contactType.toString().toLowerCase(Locale.ROOT));
        createTicketParameter.setTicketType(ticketType.getType());
        mFeedbackBiz.createTicket(mFeedbackView.getActivity(), createTicketParameter, new NetworkCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data, Bundle extraData) {
                // Both callbacks only post to mHandler, so the view is updated through UIHandler's
                // finishing check.
                mHandler.sendEmptyMessage(FLAG_CREATE_TICKET_SUCCESS);
            }

            @Override
            public void onFailure(int code, String message, Bundle extraData) {
                Message dataMessage = new Message();
                dataMessage.what = FLAG_CREATE_TICKET_FAILED;
                dataMessage.arg1 = code;
                dataMessage.obj = message;
                mHandler.sendMessage(dataMessage);
            }
        });
    }

    /**
     * Maps a spinner index to a ticket type: 0 GAME, 1 PAYMENT, 2 REPORT; every other value,
     * including 3 and negatives, falls through to BUG_SUGGESTION.
     */
    public CreateTicketParameter.TicketType getTicketType(int position){
        if (position == 0){
            return CreateTicketParameter.TicketType.GAME;
        } else if (position == 1){
            return CreateTicketParameter.TicketType.PAYMENT;
        } else if (position == 2){
            return CreateTicketParameter.TicketType.REPORT;
        } else {
            return CreateTicketParameter.TicketType.BUG_SUGGESTION;
        }
    }

    /**
     * Index 0, which checkSubmit treats as no contact type chosen, maps to NOTHING, as does
     * anything outside 1 to 5; for example, 2 gives EMAIL and 6 gives NOTHING.
     */
    public CreateTicketParameter.ContactType getContactType(int position) {
        if (position == 1){
            return CreateTicketParameter.ContactType.CELLPHONE;
        }
        else if (position == 2){
            return CreateTicketParameter.ContactType.EMAIL;
        }
        else if (position == 3){
            return CreateTicketParameter.ContactType.FACEBOOK;
        }
        else if (position == 4){
            return CreateTicketParameter.ContactType.GOOGLE;
        }
        else if (position == 5){
            return CreateTicketParameter.ContactType.TWITTER;
        }
        return CreateTicketParameter.ContactType.NOTHING;
    }

    private void handleUIMessage(Message msg) {
        switch (msg.what) {

            case FLAG_CREATE_TICKET_SUCCESS:
                if (null != this.mFeedbackView){
                    this.mFeedbackView.showCreateTicketSuccess();
                }
                break;

            case FLAG_CREATE_TICKET_FAILED:
                int errorCode = msg.arg1;
                String errorTips = (String) msg.obj;
                if (mFeedbackView != null) {
                    mFeedbackView.showCreateTicketFailure(errorCode, errorTips);
                }
                break;
            default:
                break;
        }
    }

    private static class UIHandler extends Handler {
        private WeakReference<TicketPresenter> mWeakRef = null;

        public UIHandler(TicketPresenter helper) {
            mWeakRef = new WeakReference<>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference lets the presenter be collected while messages are still queued;
            // once it is gone, the message does nothing.
            TicketPresenter fp = mWeakRef.get();
            if (fp != null) {
                // Once the activity is finishing, the UI update is dropped and only the message
                // code is logged.
                if (!fp.mFeedbackView.isActivityFinishing()) {
                    fp.handleUIMessage(msg);
                } else {
                    Log.w(TAG, "# WW: finishing is true " + msg.what);
                }
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, showing one error tip. They require at
     * least one problem type and a non-empty description in trim, and the contact type and the
     * contact value in trim1 must be both set or both empty. Example: index 0 with an empty trim1
     * passes, and index 2 with a@b goes on to checkContactType.
     */
    public boolean checkSubmit(List<Integer> problemTypeArray, int selectContactTypeIndex, String trim, String trim1) {
        if (problemTypeArray.toArray().length <= 0) {
            mFeedbackView.showErrorTips(mFeedbackView.getActivity().getResources().getString(R.string.jk_css_string_check_limit_problem_type));
            return false;
        } else if (TextUtils.isEmpty(trim)) {
            mFeedbackView.showErrorTips(mFeedbackView.getActivity().getResources().getString(R.string.jk_css_string_check_limit_problem_desc));
            return false;
        } else if (!TextUtils.isEmpty(trim1) && selectContactTypeIndex <= 0) {
            mFeedbackView.showErrorTips(mFeedbackView.getActivity().getResources().getString(R.string.jk_css_string_check_limit_contact_type));
            return false;
        } else if (selectContactTypeIndex > 0 && TextUtils.isEmpty(trim1)) {
            mFeedbackView.showErrorTips(mFeedbackView.getActivity().getResources().getString(R.string.jk_css_string_check_limit_contact));
            return false;
        } else if (selectContactTypeIndex > 0 && !TextUtils.isEmpty(trim1)) {
            return checkContactType(selectContactTypeIndex, trim1);
        } else {
            return true;
        }
    }

    /**
     * Only the EMAIL type is format-checked, via RegexUtil.checkEmail; every other contact type is
     * accepted as typed.
     */
    private boolean checkContactType(int selectContactTypeIndex, String trim) {
        if (CreateTicketParameter.ContactType.EMAIL.equals(getContactType(selectContactTypeIndex))) {
            if (!RegexUtil.checkEmail(trim)) {
                mFeedbackView.showErrorTips(mFeedbackView.getActivity().getResources().getString(R.string.jk_css_string_check_email_error));
                return false;
            }
        }
        return true;
    }
}
