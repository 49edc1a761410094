/*
 * Fetches one page of a ticket's messages and posts a customer reply, both through NetworkAPI,
 * then turns the JSON array string the server returns into TicketDetailsBean objects. Both calls
 * parse the same way: an empty array yields an empty list, each element becomes one bean with
 * missing fields defaulted, and a malformed response is reported to the caller as failure code -1
 * with the parser's message. Network failures are passed through with their own code and message.
 */
package com.quanorix.android.game.sdk.css.mvp.ticketdetails;

import android.content.Context;
import android.os.Bundle;

import com.quanorix.android.game.core.network.NetworkCallback;
import com.quanorix.android.game.sdk.css.manager.FileUploadManager;
import com.quanorix.android.game.sdk.css.network.NetworkAPI;
import com.quanorix.android.game.sdk.css.network.bean.TicketDetailsBean;
import com.quanorix.android.game.sdk.css.network.parameter.TicketReplyParameter;
import com.quanorix.android.game.sdk.css.utils.JKCssLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@Description: 工单详情
 */
public class TicketDetailsBiz implements ITicketDetailsBiz {


    @Override
    public void getTicketDetails(int ticketId, int pageNum, int pageSize, final NetworkCallback<List<TicketDetailsBean>> callback) {
        // The raw response string is parsed inside the NetworkAPI callback, and results or errors
        // reach the caller only through callback.
        NetworkAPI.getTicketMsgList(ticketId, pageNum, pageSize, new NetworkCallback<String>() {
            @Override
            public void onSuccess(String response, Bundle bundle) {
                try {
                    List<TicketDetailsBean> msgList = new ArrayList<>();
                    // A response that is not a JSON array throws JSONException here and ends in
                    // onFailure with code -1.
                    JSONArray optJSONArray = new JSONArray(response);
                    // An empty array returns at once with an empty, non-null list, so the caller
                    // sees "no messages" as a success.
                    if (optJSONArray.length() == 0) {
                        callback.onSuccess(msgList, bundle);
                        return;
                    }
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        // Each element is turned back into text and re-parsed as an object; an
                        // element that is not a JSON object, such as a bare number or null, throws
                        // JSONException and fails the whole page even if earlier elements parsed.
                        JSONObject object = new JSONObject(optJSONArray.opt(i).toString());
                        TicketDetailsBean msgBean = new TicketDetailsBean();
                        // Missing or mistyped fields fall back to 0 or the empty string instead of
                        // failing; for example an element holding only id 7 yields ticketId 0,
                        // msgType "" and sender "".
                        msgBean.setId(object.optInt("id", 0));
                        msgBean.setTicketId(object.optInt("ticket_id", 0));
                        msgBean.setMsgType(object.optString("msg_type", ""));
                        msgBean.setContent(object.optString("msg_content", ""));
                        // Read as an int number of seconds; the adapter multiplies it by 1000 to
                        // get milliseconds.
                        msgBean.setCreateTime(object.optInt("create_time", 0));
                        msgBean.setSender(object.optString("sender", ""));
                        msgList.add(msgBean);
                    }
                    callback.onSuccess(msgList, bundle);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors are reported with code -1 and the JSONException message, with
                    // the original bundle passed through.
                    callback.onFailure(-1, e.getMessage(), bundle);
                }
            }

            @Override
            public void onFailure(int code, String message, Bundle bundle) {
                // Network failures keep the code and message they arrived with; the log line is
                // written after the callback returns.
                callback.onFailure(code, message, bundle);
                JKCssLog.debug_e("getTicketDetails code:" + code + ",message:" + message);
            }
        });
    }

    @Override
    public void ticketReply(Context context, int ticketId, String content, ArrayList<FileUploadManager.ImageFile> imageFiles, final NetworkCallback<List<TicketDetailsBean>> callback) {
        // The reply carries the ticket id, the text and, only when at least one image file is
        // given, a list of type and URL pairs; null or empty imageFiles leaves the image list
        // unset on the parameter.
        TicketReplyParameter parameter = new TicketReplyParameter();
        parameter.setContent(content);
        parameter.setTicketId(ticketId);
        if (imageFiles != null && imageFiles.size() > 0) {
            List<TicketReplyParameter.ImageFile> callParameter = new ArrayList<>();
            // Each FileUploadManager.ImageFile is copied field by field into the request's own
            // ImageFile type in the same order, carrying only its type and URL.
            for (FileUploadManager.ImageFile imageFile : imageFiles) {
                TicketReplyParameter.ImageFile file = new TicketReplyParameter.ImageFile();
                file.setFileType(imageFile.getFileType());
                file.setFileUrl(imageFile.getFileUrl());
                callParameter.add(file);
            }
            parameter.setImageFiles(callParameter);
        }
        NetworkAPI.ticketReply(parameter, new NetworkCallback<String>() {
            @Override
            public void onSuccess(String response, Bundle bundle) {
                // 回复工单信息成功
                try {
                    List<TicketDetailsBean> msgList = new ArrayList<>();
                    // The reply response is parsed exactly like a message page: the returned array
                    // becomes the list handed to onSuccess, and an empty array gives an empty
                    // list.
                    JSONArray optJSONArray = new JSONArray(response);
                    if (optJSONArray.length() == 0) {
                        callback.onSuccess(msgList, bundle);
                        return;
                    }
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject object = new JSONObject(optJSONArray.opt(i).toString());
                        TicketDetailsBean msgBean = new TicketDetailsBean();
                        msgBean.setId(object.optInt("id", 0));
                        msgBean.setTicketId(object.optInt("ticket_id", 0));
                        msgBean.setMsgType(object.optString("msg_type", ""));
                        msgBean.setContent(object.optString("msg_content", ""));
                        msgBean.setCreateTime(object.optInt("create_time", 0));
                        msgBean.setSender(object.optString("sender", ""));
                        msgList.add(msgBean);
                    }
                    callback.onSuccess(msgList, bundle);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(-1, e.getMessage(), bundle);
                }
            }

            @Override
            public void onFailure(int code, String message, Bundle bundle) {
                // Failures from the reply request are forwarded with their original code and
                // message, without logging.
                if (callback != null) {
                    callback.onFailure(code, message, bundle);
                }
            }
        });
    }
}
