/*
 * Screen-side contract for a ticket's message thread: the presenter pushes loaded or
 * reply-returned message lists and failures with code and text into it, hands it picked images and
 * reads back the current image list for preview.
 */
package com.quanorix.android.game.sdk.css.mvp.ticketdetails;

import com.quanorix.android.game.imagepicker.bean.ImageItem;
import com.quanorix.android.game.sdk.css.base.IBaseView;
import com.quanorix.android.game.sdk.css.network.bean.TicketDetailsBean;

import java.util.ArrayList;
import java.util.List;

/**
 *@Description: 工单详情
 */
public interface ITicketDetailsView extends IBaseView {

    void showTicketDetailsSuccess(List<TicketDetailsBean> contactsBeans);

    void showTicketDetailsFailure(int code, String errorMessage);

    void showReplyTicketSuccess(List<TicketDetailsBean> contactsBeans);

    void showReplyTicketFailure(int code, String errorMessage);

    void showPickResult(ArrayList<ImageItem> imageList);

    ArrayList<ImageItem> getImageList();
}
