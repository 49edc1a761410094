package com.quanorix.android.game.sdk.css.mvp.ticketdetails;

import android.content.Context;

import com.quanorix.android.game.core.network.NetworkCallback;
import com.quanorix.android.game.sdk.css.manager.FileUploadManager;
import com.quanorix.android.game.sdk.css.network.bean.TicketDetailsBean;

import java.util.ArrayList;
import java.util.List;

/**
 *@Description: 工单详情
 */
public interface ITicketDetailsBiz {
    /**
     * 获取工单信息
     * @param ticketId
     * @param pageNum
     * @param pageSize
     * @param callback
     */
    void getTicketDetails(int ticketId, int pageNum, int pageSize, final NetworkCallback<List<TicketDetailsBean>> callback);
    /**
     * 顾客回复
     * @param context
     * @param ticketId 工单号
     * @param content 消息内容
     * @param callback
     */
    void ticketReply(Context context,int ticketId, String content, ArrayList<FileUploadManager.ImageFile> imageFiles, final NetworkCallback<List<TicketDetailsBean>> callback);
}
