/*
 * Wraps the customer-service network calls and image picking behind one shared instance, which
 * reports every outcome to a single registered listener. Each public call tags its result with a
 * request-type code, so the listener can tell which operation answered through the same onSuccess
 * and onFailure methods. Ticket creation and ticket replies first validate input. Bad input shows
 * a toast and returns with no callback. Good input uploads the images kept by ImagePickerHelper,
 * and the request is sent only once that upload succeeds. That picked-image list is what the
 * uploads read, what deleteAlbumWithFile trims and what a successful ticket or reply empties.
 */
package com.quanorix.android.game.sdk.css.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanorix.android.game.core.helper.ApplicationContextHelper;
import com.quanorix.android.game.core.network.NetworkCallback;
import com.quanorix.android.game.core.utils.RegexUtil;
import com.quanorix.android.game.imagepicker.bean.ImageItem;
import com.quanorix.android.game.sdk.css.R;
import com.quanorix.android.game.sdk.css.manager.FileUploadManager;
import com.quanorix.android.game.sdk.css.network.NetworkAPI;
import com.quanorix.android.game.sdk.css.network.parameter.CreateTicketParameter;
import com.quanorix.android.game.sdk.css.network.parameter.FaqEvaluateParameter;
import com.quanorix.android.game.sdk.css.network.parameter.FaqListParameter;
import com.quanorix.android.game.sdk.css.network.parameter.TicketReplyParameter;
import com.quanorix.android.game.sdk.css.open.listener.OnCustomServiceListener;
import com.quanorix.android.game.sdk.css.open.listener.OnCustomServiceListener.ContactType;
import com.quanorix.android.game.sdk.css.open.listener.OnCustomServiceListener.CustomServiceListenerType;
import com.quanorix.android.game.sdk.css.open.listener.OnCustomServiceListener.FaqEvaluation;
import com.quanorix.android.game.sdk.css.open.listener.OnCustomServiceListener.TicketType;
import com.quanorix.android.game.sdk.css.utils.JKCssLog;
import com.quanorix.android.game.sdk.css.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 针对暴露给外部调用api的封装层
 * </p>
 */
public class OpenApiHelper {
    public static final String TAG = OpenApiHelper.class.getSimpleName();

    /**
     * The one listener that receives every result. It is null until addCustomServiceListener is
     * called, and while it is null all results and failures are dropped without notice.
     */
    private OnCustomServiceListener mListener;

    /**
     * Holder idiom: INSTANCE_ is built only when getInstance first touches this class, and JVM
     * class initialization makes that happen once even with concurrent callers.
     */
    private static class OpenApiHelperHolder {
        private static final OpenApiHelper INSTANCE_ = new OpenApiHelper();
    }

    public static OpenApiHelper getInstance(){
        return OpenApiHelperHolder.INSTANCE_;
    }

    /**
     * 添加回调
     * @param listener listener
     */
    public void addCustomServiceListener(OnCustomServiceListener listener){
        // Replaces any earlier listener rather than adding to a list. Passing null stops further
        // callbacks, including those for requests already in flight, because each callback reads
        // mListener when it fires.
        mListener = listener;
    }

    /**
     * 获取FAQ类型列表
     */
    public void getFaqTypeList() {
        // Captured as a final local so the anonymous callback can use it. Both outcomes are
        // forwarded under this code, with the raw response string passed on unparsed.
        final int requestType = CustomServiceListenerType.CustomServiceFAQTypeList.getType();
        NetworkAPI.getFaqTypeList(new NetworkCallback<String>() {
            @Override
            public void onSuccess(String response, Bundle bundle) {
                if (mListener != null) {
                    mListener.onSuccess(requestType, response);
                }
            }

            @Override
            public void onFailure(int errorType, String errorMsg, Bundle bundle) {
                if (mListener != null) {
                    mListener.onFailure(requestType, errorType, errorMsg);
                }
            }
        });
    }

    /**
     * 根据问题类型ID查询FAQ问题
     * @param faqTypeId faqTypeId
     * @param page page
     * @param size size
     */
    public void faqSearchById(int faqTypeId, int page, int size) {
        // Sets the type filter and paging but no content, while faqSearchByContent sets content
        // and no type. Both share faqSearch and differ only in these fields and the request-type
        // code.
        FaqListParameter parameter = new FaqListParameter();
        parameter.setFaqType(faqTypeId);
        parameter.setSize(size);
        parameter.setPage(page);
        faqSearch(parameter, CustomServiceListenerType.CustomServiceFAQSearchById.getType());
    }

    /**
     * FAQ查询接口
     * @param parameter parameter
     * @param requestType requestType
     */
    private void faqSearch(FaqListParameter parameter, final int requestType) {
        // Shared by both FAQ searches. The caller-supplied requestType is the only thing that
        // tells the listener which search produced the result.
        NetworkAPI.faqSearch(parameter, new NetworkCallback<String>() {
            @Override
            public void onSuccess(String response, Bundle bundle) {
                if (mListener != null) {
                    mListener.onSuccess(requestType, response);
                }
            }

            @Override
            public void onFailure(int errorType, String errorMsg, Bundle bundle) {
                if (mListener != null) {
                    mListener.onFailure(requestType, errorType, errorMsg);
                }
            }
        });
    }

    /**
     * 根据问题内容查询FAQ问题
     * @param content content
     * @param page page
     * @param size size
     */
    public void faqSearchByContent(String content, int page, int size) {
        FaqListParameter parameter = new FaqListParameter();
        // The content is passed as given, with no empty or length check, unlike ticket content.
        parameter.setContent(content);
        parameter.setSize(size);
        parameter.setPage(page);
        faqSearch(parameter, CustomServiceListenerType.CustomServiceFAQSearchByContent.getType());
    }

    /**
     * FAQ问题评价接口
     * @param faqId faqId
     * @param evaluation evaluation
     */
    public void faqEvaluate(int faqId, FaqEvaluation evaluation) {
        final int requestType = CustomServiceListenerType.CustomServiceFAQEvaluation.getType();
        FaqEvaluateParameter parameter = new FaqEvaluateParameter();
        parameter.setFaqId(faqId);
        // The enum's string form is lower-cased with the default locale, so evaluation must not be
        // null. For example, a constant printing as GOOD would be sent as good.
        parameter.setEvaluation(evaluation.toString().toLowerCase());
        NetworkAPI.faqEvaluate(parameter, new NetworkCallback<String>() {
            @Override
            public void onSuccess(String response, Bundle bundle) {
                if (mListener != null) {
                    mListener.onSuccess(requestType, response);
                }
            }

            @Override
            public void onFailure(int errorType, String errorMsg, Bundle bundle) {
                if (mListener != null) {
                    mListener.onFailure(requestType, errorType, errorMsg);
                }
            }
        });
    }

    /**
     * 打开相册选取照片
     * @param activity activity
     */
    public void openAlbum(Activity activity){
        final int requestType = CustomServiceListenerType.CustomServiceOpenAlbum.getType();
        // Only onSuccess is ever sent from here. The lambda turns the picked items into a JSON
        // string and hands it to the listener, and this method has no failure callback.
        ImagePickerHelper.getInstance().pick(activity, data -> {
            String result = getImageFilesJsonStr(data);
            if (mListener != null) {
                mListener.onSuccess(requestType, result);
            }
        });
    }

    /**
     * 获取到图片路径
     * @param selectedList selectedList
     * @return 图片路径的JSON字符串
     */
    private String getImageFilesJsonStr(ArrayList<ImageItem> selectedList) {
        // Builds {"code":0,"message":"success","data":[...]}. Two picks, one with path /a.jpg and
        // one with an empty path, give data ["/a.jpg", that item's URI string]. An empty list
        // yields data [], and selectedList must not be null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 0);
            jsonObject.put("message", "success");

            JSONArray jsonArray = new JSONArray();
            if (!selectedList.isEmpty()) {
                for (ImageItem image : selectedList) {
                    jsonArray.put(TextUtils.isEmpty(image.getPath()) ? image.getUri().toString() : image.getPath()); //相册照片可能不存在path则取uri路径
                }
            }
            jsonObject.put("data", jsonArray);
            return jsonObject.toString();
        } catch (JSONException e) {
            // If a put fails, the partly built object is still returned by the line below,
            // possibly without the data key.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 删除照片
     * @param imagePath imagePath
     */
    public void deleteAlbumWithFile(String imagePath) {
        final int requestType = CustomServiceListenerType.CustomServiceDeleteAlbumWithFile.getType();
        // Scans the list returned by getLastPickImageList and removes every item whose path or URI
        // string equals imagePath. This lets a value taken from getImageFilesJsonStr match in
        // whichever form it was reported.
        List<ImageItem> imageItemList = ImagePickerHelper.getInstance().getLastPickImageList();
        Iterator<ImageItem> iterator = imageItemList.iterator();
        while (iterator.hasNext()) {
            ImageItem imageItem = iterator.next();
            if (TextUtils.equals(imageItem.getPath(), imagePath) || imageItem.getUri().toString().equals(imagePath)) {
                // Removing through the iterator avoids the ConcurrentModificationException that
                // removing through the list during iteration can raise. Every match is removed,
                // duplicates included.
                iterator.remove();
            }
        }

        // Success is reported even when nothing matched. Nothing is reported when no listener is
        // set, but the removal has already happened either way.
        if (mListener != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", 0);
                jsonObject.put("message", "success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mListener.onSuccess(requestType, jsonObject.toString());
        }
    }

    /**
     * 提交反馈问题
     * @param type type
     * @param content content
     * @param contactType contactType
     * @param contact contact
     */
    public void createTicket(final TicketType type, final String content, final ContactType contactType, final String contact) {
        // Invalid input shows a toast and returns before any upload, with no listener callback, so
        // the caller learns of it only through the toast.
        if (!checkCreateTicketParams(type, content, contactType, contact)) {
            return;
        }
        // The ticket is sent only from onUploadSuccess. Both failure paths log and report the
        // failure to the caller's listener as a failed ticket creation.
        FileUploadManager.getInstance().addUploadListener(new FileUploadManager.OnUploadListener() {
            @Override
            public void onPreUploadFailure(int errorCode, String errorMessage) {
                JKCssLog.e("pre upload failure code:" + errorCode + ",message:" + errorMessage);
                if (mListener != null) {
                    mListener.onFailure(CustomServiceListenerType.CustomServiceCreateTicket.getType(), errorCode, errorMessage);
                }
            }

            @Override
            public void onUploadSuccess(ArrayList<FileUploadManager.ImageFile> fileImageList) {
                // Hands the already-checked arguments and the uploaded file list to the actual
                // ticket request.
                startCreateTicket(type, content, contactType, contact, fileImageList);
            }

            @Override
            public void onUploadFailure(int errorCode, String errorMessage, ArrayList<FileUploadManager.ImageFile> fileImageList) {
                JKCssLog.e("upload failure code:" + errorCode + ",message:" + errorMessage);
                if (mListener != null) {
                    mListener.onFailure(CustomServiceListenerType.CustomServiceCreateTicket.getType(), errorCode, errorMessage);
                }
            }
        });
        // The listener is registered before the upload starts so it is in place for the upload's
        // results. The images uploaded are whatever getLastPickImageList holds at this moment,
        // after any trimming by deleteAlbumWithFile.
        FileUploadManager.getInstance().startUpload(ImagePickerHelper.getInstance().getLastPickImageList());
    }

    /**
     * 检查参数合法性
     * @param type type
     * @param content content
     * @param contactType contactType
     * @param contact contact
     * @return TRUE检查无误
     */
    private boolean checkCreateTicketParams(final TicketType type, final String content, final ContactType contactType, final String contact) {
        // Only ticket types with a code from 1 to 4 are accepted, so a code of 0 or 5 is rejected.
        // The checks run in order and stop at the first failure, so only one toast shows.
        if (type == null || type.getType() <= 0 || type.getType() >= 5) {
            showErrorTips(R.string.jk_css_string_check_limit_problem_type);
            return false;
        }
        // length() counts UTF-16 units, so a content of exactly 300 units passes and 301 is
        // rejected.
        if (TextUtils.isEmpty(content)) {
            showErrorTips(R.string.jk_css_string_check_limit_problem_desc);
            return false;
        }
        if (content.length() > 300) { //最大长度为300 超过则不允许提交
            showErrorTips(R.string.jk_css_string_problem_length_limit_tips);
            return false;
        }
        // Contact rules: a contact with no type, or with a type whose string is empty, fails, and
        // a type with no contact fails. When both are present the format is checked, and when
        // neither is, the ticket passes with no contact.
        if (!TextUtils.isEmpty(contact) && (contactType == null || TextUtils.isEmpty(contactType.toString()))) {
            showErrorTips(R.string.jk_css_string_check_limit_contact_type);
            return false;
        }
        if (contactType != null && !TextUtils.isEmpty(contactType.toString()) && TextUtils.isEmpty(contact)) {
            showErrorTips(R.string.jk_css_string_check_limit_contact);
            return false;
        }
        if (contactType != null && !TextUtils.isEmpty(contactType.toString()) && !TextUtils.isEmpty(contact)) {
            return checkContactType(contactType.toString(), contact);
        }
        return true;
    }

    /**
     * 检查联系方式
     * @param contactType contactType
     * @param contact contact
     * @return TRUE联系方式合法
     */
    private boolean checkContactType(String contactType, String contact) {
        //邮箱正则验证
        if (ContactType.EMAIL.toString().toUpperCase().equals(contactType.toUpperCase()) && !RegexUtil.checkEmail(contact)) {
            // Type names are compared case-insensitively, so email matches EMAIL. Only the email
            // type has a format check, so any other type with a non-empty contact passes.
            showErrorTips(R.string.jk_css_string_check_email_error);
            return false;
        }
        return true;
    }

    /**
     * 显示错误提示
     * @param resId resId
     */
    private void showErrorTips(int resId) {
        // Uses the application context, so the toast needs no Activity. resId must name a string
        // resource, or getString throws Resources.NotFoundException.
        Context ctx = ApplicationContextHelper.getInstance().getApplicationContext();
        String msg = ctx.getResources().getString(resId);
        ToastUtil.getInstance().show(ctx, msg);
    }

    /**
     * 提交反馈问题
     * @param type type
     * @param content content
     * @param contactType contactType
     * @param contact contact
     * @param uploadImages uploadImages
     */
    private void startCreateTicket(TicketType type, String content, ContactType contactType, String contact, ArrayList<FileUploadManager.ImageFile> uploadImages) {
        // Runs from the upload's success callback. type is non-null here because
        // checkCreateTicketParams already rejected null.
        final int requestType = CustomServiceListenerType.CustomServiceCreateTicket.getType();
        CreateTicketParameter parameter = new CreateTicketParameter();
        // The contact type is sent in lower case. A ticket without contact, which the checks let
        // through, is sent with an empty contact type, as the form's "nothing" is.
        parameter.setContactType(contactType == null ? "" : contactType.toString().toLowerCase(Locale.ROOT));
        parameter.setContact(contact);
        parameter.setContent(content);
        parameter.setTicketType(type.getType());
        // Uploaded files are copied field by field into the request's own ImageFile type. With no
        // images, setImageFiles is never called and the parameter keeps its default.
        if (uploadImages != null && uploadImages.size() > 0) {
            ArrayList<CreateTicketParameter.ImageFile> imageFiles = new ArrayList<>();
            for (FileUploadManager.ImageFile image : uploadImages) {
                CreateTicketParameter.ImageFile file = new CreateTicketParameter.ImageFile();
                file.setFileUrl(image.getFileUrl());
                file.setFileType(image.getFileType());
                imageFiles.add(file);
            }
            parameter.setImageFiles(imageFiles);
        }

        NetworkAPI.createTicket(parameter, new NetworkCallback<String>() {
            @Override
            public void onSuccess(String response, Bundle bundle) {
                if (mListener != null) {
                    // The picked images are cleared only on success and only when a listener is
                    // set. After a failed request they remain for a retry.
                    ImagePickerHelper.getInstance().getLastPickImageList().clear();
                    mListener.onSuccess(requestType, response);
                }
            }

            @Override
            public void onFailure(int errorType, String errorMsg, Bundle bundle) {
                if (mListener != null) {
                    mListener.onFailure(requestType, errorType, errorMsg);
                }
            }
        });
    }

    /**
     * 查询用户提交的工单列表
     */
    public void getTicketList(int page, int size) {
        final int requestType = CustomServiceListenerType.CustomServiceTicketList.getType();
        // Page and size are passed through unchecked, and the response string goes to the listener
        // as it came.
        NetworkAPI.getTicketList(page, size, new NetworkCallback<String>() {
            @Override
            public void onSuccess(String response, Bundle bundle) {
                if (mListener != null) {
                    mListener.onSuccess(requestType, response);
                }
            }

            @Override
            public void onFailure(int errorType, String errorMsg, Bundle bundle) {
                if (mListener != null) {
                    mListener.onFailure(requestType, errorType, errorMsg);
                }
            }
        });
    }

    /**
     * 查询工单回复列表
     */
    public void getTicketMsgList(int ticketId, int page, int size) {
        final int requestType = CustomServiceListenerType.CustomServiceTicketMsgList.getType();
        // Follows the same pass-through pattern as getTicketList, adding the ticket ID that
        // selects whose replies are fetched.
        NetworkAPI.getTicketMsgList(ticketId, page, size, new NetworkCallback<String>() {
            @Override
            public void onSuccess(String response, Bundle bundle) {
                if (mListener != null) {
                    mListener.onSuccess(requestType, response);
                }
            }

            @Override
            public void onFailure(int errorType, String errorMsg, Bundle bundle) {
                if (mListener != null) {
                    mListener.onFailure(requestType, errorType, errorMsg);
                }
            }
        });
    }

    /**
     * 工单回复(追加问题)
     * @param ticketId ticketId 工单ID
     */
    public void ticketReply(int ticketId, String content) {
        // Applies the same non-empty and 300-unit content rules as ticket creation. ticketId
        // itself is not checked, and replies have no contact fields.
        if (TextUtils.isEmpty(content)) {
            showErrorTips(R.string.jk_css_string_check_limit_problem_desc);
            return;
        }
        if (content.length() > 300) { //最大长度为300 超过则不允许提交
            showErrorTips(R.string.jk_css_string_problem_length_limit_tips);
            return;
        }
        // The reply is posted only after the upload succeeds. Upload failures are logged and
        // reported to the caller's listener as a failed reply.
        FileUploadManager.getInstance().addUploadListener(new FileUploadManager.OnUploadListener() {
            @Override
            public void onPreUploadFailure(int errorCode, String errorMessage) {
                JKCssLog.e("pre upload failure code:" + errorCode + ",message:" + errorMessage);
                if (mListener != null) {
                    mListener.onFailure(CustomServiceListenerType.CustomServiceTicketReply.getType(), errorCode, errorMessage);
                }
            }

            @Override
            public void onUploadSuccess(ArrayList<FileUploadManager.ImageFile> fileImageList) {
                // ticketId and content come from the enclosing call, which is why they must be
                // effectively final.
                startTicketReply(ticketId, content, fileImageList);
            }

            @Override
            public void onUploadFailure(int errorCode, String errorMessage, ArrayList<FileUploadManager.ImageFile> fileImageList) {
                JKCssLog.e("upload failure code:" + errorCode + ",message:" + errorMessage);
                if (mListener != null) {
                    mListener.onFailure(CustomServiceListenerType.CustomServiceTicketReply.getType(), errorCode, errorMessage);
                }
            }
        });
        // As in createTicket, the listener is registered first and the upload reads the current
        // picked-image list.
        FileUploadManager.getInstance().startUpload(ImagePickerHelper.getInstance().getLastPickImageList());
    }

    /**
     * 提交工单回复
     * @param ticketId ticketId
     * @param uploadImages uploadImages
     */
    private void startTicketReply(int ticketId, String content, ArrayList<FileUploadManager.ImageFile> uploadImages) {
        final int requestType = CustomServiceListenerType.CustomServiceTicketReply.getType();
        TicketReplyParameter parameter = new TicketReplyParameter();
        parameter.setContent(content);
        parameter.setTicketId(ticketId);
        // Copies the uploaded files into the reply's own ImageFile type. With no images, the image
        // list is left unset.
        if (uploadImages != null && uploadImages.size() > 0) {
            ArrayList<TicketReplyParameter.ImageFile> imageFiles = new ArrayList<>();
            for (FileUploadManager.ImageFile image : uploadImages) {
                TicketReplyParameter.ImageFile file = new TicketReplyParameter.ImageFile();
                file.setFileUrl(image.getFileUrl());
                file.setFileType(image.getFileType());
                imageFiles.add(file);
            }
            parameter.setImageFiles(imageFiles);
        }

        NetworkAPI.ticketReply(parameter, new NetworkCallback<String>() {
            @Override
            public void onSuccess(String response, Bundle bundle) {
                if (mListener != null) {
                    // As with tickets, the picked images are emptied only after a successful reply
                    // with a listener set.
                    ImagePickerHelper.getInstance().getLastPickImageList().clear();
                    mListener.onSuccess(requestType, response);
                }
            }

            @Override
            public void onFailure(int errorType, String errorMsg, Bundle bundle) {
                if (mListener != null) {
                    mListener.onFailure(requestType, errorType, errorMsg);
                }
            }
        });
    }
}
