/*
 * View contract for the ticket form: show picked images, supply the current image list, and report
 * creation success or failure.
 */
package com.quanorix.android.game.sdk.css.mvp.ticket;

import com.quanorix.android.game.imagepicker.bean.ImageItem;
import com.quanorix.android.game.sdk.css.base.IBaseView;

import java.util.ArrayList;

public interface ITicketView extends IBaseView {

    void showPickResult(ArrayList<ImageItem> list);

    ArrayList<ImageItem> getImageList();

    void showCreateTicketSuccess();

    void showCreateTicketFailure(int code, String message);
}
