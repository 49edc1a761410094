/*
 * Binds each MineTicketBean in a recycler list to one row: a formatted creation time, a status
 * label with a status-specific color, the ticket id, a problem-type label and the original problem
 * text. The status label array and the creation-time template are read once in the constructor and
 * reused on every bind. The status color is looked up by resource name on each bind.
 */
package com.quanorix.android.game.sdk.css.mvp.mine.adapter;

import android.content.Context;
import android.widget.TextView;

import com.quanorix.android.game.core.utils.DateUtil;
import com.quanorix.android.game.core.utils.DynamicResource;
import com.quanorix.android.game.core.widget.pullrecyclerview.BaseRecyclerAdapter;
import com.quanorix.android.game.core.widget.pullrecyclerview.BaseViewHolder;
import com.quanorix.android.game.sdk.css.R;
import com.quanorix.android.game.sdk.css.network.bean.MineTicketBean;

import java.util.List;

public class MineTicketListAdapter extends BaseRecyclerAdapter<MineTicketBean> {
    private String[] strArrayTicketHandleResult;
    private String mCreateTimeTips;

    public MineTicketListAdapter(Context context, int itemLayoutId, List<MineTicketBean> data) {
        super(context, itemLayoutId, data);
        // The status label array is indexed by state minus one in convert, so state 1 shows
        // element 0 and state 3 shows element 2.
        strArrayTicketHandleResult = mContext.getResources().getStringArray(R.array.JkCssStrArrayTicketHandleResult);
        mCreateTimeTips = mContext.getResources().getString(R.string.jk_css_ticket_create_time_tips);
    }

    @Override
    protected void convert(BaseViewHolder holder, MineTicketBean bean) {
        TextView tvCreateTime = (TextView) holder.itemView.findViewById(R.id.jk_css_tv_ticket_create_time);
        // The creation time is treated as seconds and turned into milliseconds, so 1,700,000,000
        // becomes 1,700,000,000,000. The 1000L literal keeps the product in long arithmetic.
        tvCreateTime.setText(String.format(mCreateTimeTips, DateUtil.getStringByFormat(bean.getCreateTime() * 1000L,
                "yyyy-MM-dd HH:mm:ss")));
        // 设置处理情况文字颜色
        TextView tvResult = (TextView) holder.itemView.findViewById(R.id.jk_css_tv_ticket_handle_result);
        // The color is resolved by building its resource name, so state 2 looks up
        // jk_css_color_ticket_handle_status_2. Each state value needs a matching color resource.
        tvResult.setTextColor(DynamicResource.getColor(mContext, "jk_css_color_ticket_handle_status_" + bean.getState()));
        // State is 1-based against the array, so it must lie between 1 and the array length.
        tvResult.setText(strArrayTicketHandleResult[bean.getState() - 1]);
        // 编号
        TextView tvNumber = (TextView) holder.itemView.findViewById(R.id.jk_css_tv_ticket_number);
        tvNumber.setText(String.valueOf(bean.getTicketId()));
        // 问题类型
        TextView tvSort = (TextView) holder.itemView.findViewById(R.id.jk_css_tv_problem_type);
        // Types 1 to 4 each pick one label, and any other value leaves the TextView's text
        // unchanged.
        switch (bean.getTicketType()) {
            case 1:
                tvSort.setText(mContext.getResources().getString(R.string.jk_css_string_problem_type_game));
                break;
            case 2:
                tvSort.setText(mContext.getResources().getString(R.string.jk_css_string_problem_type_payment));
                break;
            case 3:
                tvSort.setText(mContext.getResources().getString(R.string.jk_css_string_problem_type_bug_suggestion));
                break;
            case 4:
                tvSort.setText(mContext.getResources().getString(R.string.jk_css_string_problem_type_report));
                break;
        }
        // 问题描述
        TextView tvProblemInfo = (TextView) holder.itemView.findViewById(R.id.jk_css_tv_problem_info);
        tvProblemInfo.setText(bean.getOriginalContent());
    }
}
