/*
 * Binds one ticket message per row, choosing between a player-side and a customer-service-side
 * layout from the sender and showing either text or a Glide-loaded picture from the message type.
 * Both halves live in the same item layout; on each bind with a recognized sender one is made
 * visible and the other hidden. Timestamps arrive in seconds and are shown as full date and time
 * next to a localized sender label, with the order of label and time differing between the halves.
 */
package com.quanorix.android.game.sdk.css.mvp.ticketdetails.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.quanorix.android.game.core.utils.DateUtil;
import com.quanorix.android.game.core.widget.pullrecyclerview.BaseRecyclerAdapter;
import com.quanorix.android.game.core.widget.pullrecyclerview.BaseViewHolder;
import com.quanorix.android.game.sdk.css.R;
import com.quanorix.android.game.sdk.css.network.bean.TicketDetailsBean;

import java.util.List;

/**
 *@Description: 工单详情
 */
public class TicketDetailsAdapter extends BaseRecyclerAdapter<TicketDetailsBean> {

    /**
     * 构造函数
     *
     * @param context 当前上下文
     * @param layoutId   要引入的布局文件id
     * @param list    Info集合
     */
    public TicketDetailsAdapter(Context context, int layoutId, List<TicketDetailsBean> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, final TicketDetailsBean ticketDetailsBean) {

        // A null item is treated as a programming error and throws AssertionError instead of
        // binding an empty row.
        if (ticketDetailsBean == null) {
            throw new AssertionError("TicketDetailsAdapter convert TicketDetailsBean is null");
        }

        String sender = ticketDetailsBean.getSender();
        String msgType = ticketDetailsBean.getMsgType();
        // Converts seconds to milliseconds in long arithmetic, so for example 60 becomes 60000 and
        // large second values do not wrap around the int range.
        long createTime = ticketDetailsBean.getCreateTime() * 1000L;
        String content = ticketDetailsBean.getContent();

        ConstraintLayout clUserLayout = (ConstraintLayout) holder.getView().findViewById(R.id.jk_css_cl_ticket_details_user);
        ConstraintLayout clCsLayout = (ConstraintLayout) holder.getView().findViewById(R.id.jk_css_cl_ticket_details_cs);

        // Only the sender is upper-cased here and it is compared with the PLAYER constant's text
        // as is, so "player" and "PLAYER" give the same result.
        if (TicketDetailsBean.SenderType.PLAYER.toString().equals(sender.toUpperCase())) {
            clUserLayout.setVisibility(View.VISIBLE);
            clCsLayout.setVisibility(View.GONE);

            TextView tvTimeUser = (TextView) holder.getView().findViewById(R.id.jk_css_tv_ticket_details_user_time_user);
            // The player label puts the time first and the localized "me" string after it,
            // separated by two spaces.
            tvTimeUser.setText(String.format("%s  %s", DateUtil.getStringByFormat(createTime, "yyyy-MM-dd HH:mm:ss"), mContext.getResources().getString(R.string.jk_css_string_me)));

            TextView tvContentUser = (TextView) holder.getView().findViewById(R.id.jk_css_tv_ticket_details_content_user);
            FrameLayout flMediaUser = (FrameLayout) holder.getView().findViewById(R.id.jk_css_ll_media_container_user);
            ShapeableImageView sivMediaUser = (ShapeableImageView) holder.getView().findViewById(R.id.jk_css_siv_ticket_details_media_user);
            ImageView ivMediaPlay = (ImageView) holder.getView().findViewById(R.id.jk_css_iv_video_play_icon);

            // Only txt, img and video are handled; any other type leaves this half's views as they
            // were.
            switch (msgType) {
                case "txt":
                    tvContentUser.setText(String.valueOf(content));
                    tvContentUser.setVisibility(View.VISIBLE);
                    flMediaUser.setVisibility(View.GONE);
                    break;
                case "img":
                    // For img and video the content string is the address Glide loads into the
                    // image view; video differs only by also showing the play icon.
                    Glide.with(mContext).load(content).into(sivMediaUser);
                    tvContentUser.setVisibility(View.GONE);
                    flMediaUser.setVisibility(View.VISIBLE);
                    ivMediaPlay.setVisibility(View.GONE);
                    break;
                case "video":
                    Glide.with(mContext).load(content).into(sivMediaUser);
                    tvContentUser.setVisibility(View.GONE);
                    flMediaUser.setVisibility(View.VISIBLE);
                    ivMediaPlay.setVisibility(View.VISIBLE);
                    break;
            }

        } else if (TicketDetailsBean.SenderType.CS.toString().toUpperCase().equals(sender.toUpperCase())) {
            clUserLayout.setVisibility(View.GONE);
            clCsLayout.setVisibility(View.VISIBLE);

            TextView tvTimeCs = (TextView) holder.getView().findViewById(R.id.jk_css_tv_ticket_details_user_time_cs);
            // The customer-service label reverses the order: the localized label first, then the
            // time.
            tvTimeCs.setText(String.format("%s  %s", mContext.getResources().getString(R.string.jk_css_string_cs), DateUtil.getStringByFormat(createTime, "yyyy-MM-dd HH:mm:ss")));

            TextView tvContentCs = (TextView) holder.getView().findViewById(R.id.jk_css_tv_ticket_details_content_cs);
            FrameLayout flMediaCs = (FrameLayout) holder.getView().findViewById(R.id.jk_css_ll_media_container_cs);
            ShapeableImageView sivMediaCs = (ShapeableImageView) holder.getView().findViewById(R.id.jk_css_siv_ticket_details_media_cs);
            ImageView ivMediaPlay = (ImageView) holder.getView().findViewById(R.id.jk_css_iv_video_play_icon);

            // Unlike the player half, this half also toggles the image view itself, hiding it for
            // text and showing it for img and video.
            switch (msgType) {
                case "txt":
                    tvContentCs.setText(String.valueOf(content));
                    tvContentCs.setVisibility(View.VISIBLE);
                    sivMediaCs.setVisibility(View.GONE);
                    flMediaCs.setVisibility(View.GONE);
                    break;
                case "img":
                    Glide.with(mContext).load(content).into(sivMediaCs);
                    tvContentCs.setVisibility(View.GONE);
                    sivMediaCs.setVisibility(View.VISIBLE);
                    flMediaCs.setVisibility(View.VISIBLE);
                    ivMediaPlay.setVisibility(View.GONE);
                    break;
                case "video":
                    Glide.with(mContext).load(content).into(sivMediaCs);
                    tvContentCs.setVisibility(View.GONE);
                    sivMediaCs.setVisibility(View.VISIBLE);
                    flMediaCs.setVisibility(View.VISIBLE);
                    ivMediaPlay.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
