/*
 * Shows a pull-to-refresh, paged list of tickets, loading pages through MineTicketPresenter and
 * rendering the replies into MineTicketListAdapter. A pull refresh resets to page 1 and replaces
 * the list; a load-more advances the page and appends the rows the adapter does not already hold.
 * The isRefresh and isLoadMore flags record which gesture a reply belongs to, and mPage is shared
 * between the load-more listener and the failure handler. initEvent relies on the adapter and list
 * view that initView and initData create. A ticket-created SDK event triggers a refresh.
 */
package com.quanorix.android.game.sdk.css.mvp.mine;

import android.os.Bundle;
import android.view.View;

import com.quanorix.android.game.core.event.BradeDexEventSubscribe;
import com.quanorix.android.game.core.utils.ScreenUtil;
import com.quanorix.android.game.core.widget.pullrecyclerview.BaseRecyclerAdapter;
import com.quanorix.android.game.core.widget.pullrecyclerview.PullRecyclerView;
import com.quanorix.android.game.core.widget.pullrecyclerview.itemdecoration.SpacesItemDecoration;
import com.quanorix.android.game.core.widget.pullrecyclerview.layoutmanager.XLinearLayoutManager;
import com.quanorix.android.game.sdk.css.R;
import com.quanorix.android.game.sdk.css.base.BaseFragment;
import com.quanorix.android.game.sdk.css.manager.ModuleManager;
import com.quanorix.android.game.sdk.css.mvp.mine.adapter.MineTicketListAdapter;
import com.quanorix.android.game.sdk.css.network.bean.MineTicketBean;
import com.quanorix.android.game.sdk.css.ui.JKTicketDetailsActivity;
import com.quanorix.android.game.sdk.css.utils.ToastUtil;
import com.quanorix.android.game.sdk.event.JKCssSDKEventReceiver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MineTicketFragment extends BaseFragment implements IMineTicketView {

    public static final String TAG = MineTicketFragment.class.getSimpleName();

    private PullRecyclerView mPrvMineTicket;

    private MineTicketPresenter mPresenter;
    private MineTicketListAdapter mAdapter;

    private List<MineTicketBean> mMineTicketList;
    /**
     * 1-based index of the last requested page; a refresh sets it back to 1.
     */
    private int mPage = 1;
    /**
     * Page size; a reply with exactly this many rows is taken to mean more pages may exist.
     */
    private int mSize = 15;
    /**
     * Set by the refresh and load-more listeners and cleared by whichever reply handler consumes
     * them, so each reply is applied as a replace or an append according to the gesture that
     * started it.
     */
    private boolean isRefresh, isLoadMore;

    /**
     * Registered in initEvent and unregistered in onDetach; its handler drives the same refresh
     * path as a pull gesture.
     */
    private JKCssSDKEventReceiver mReceiver = new JKCssSDKEventReceiver() {

        @BradeDexEventSubscribe(event = 5)
        void onCreateTicketSuccess() {
            mPrvMineTicket.autoRefresh();//一旦工单添加成功则自动下拉刷新列表
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.jk_css_fragment_mine;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        mPrvMineTicket = (PullRecyclerView) rootView.findViewById(R.id.jk_css_prv_mine_ticket);
    }

    @Override
    protected void initData() {
        mPresenter = new MineTicketPresenter(this);
        mMineTicketList = new ArrayList<>();
        // The adapter is built over mMineTicketList; later changes go through replaceAll and
        // addAll.
        mAdapter = new MineTicketListAdapter(getActivity(), R.layout.jk_css_layout_mine_ticket_item, mMineTicketList);
        mPrvMineTicket.setLayoutManager(new XLinearLayoutManager(getActivity()));
        mPrvMineTicket.addItemDecoration(new SpacesItemDecoration(ScreenUtil.dip2px(getActivity(), 16)));
        mPrvMineTicket.setAdapter(mAdapter);
        mPrvMineTicket.enableLoadDoneTip(true, R.string.jk_core_string_prv_load_done_tips);
        // Keeps up to 500 off-screen item views bound instead of handing them back for recycling.
        mPrvMineTicket.getRecycler().setItemViewCacheSize(500);
    }

    private void toGetMineTicketList(int page, int size) {
        mPresenter.getMineTicketList(page, size);
    }

    @Override
    protected void initEvent() {
        ModuleManager.getInstance().registerSDKEventReceiver(mReceiver);

        mPrvMineTicket.setOnRecyclerRefreshListener(new PullRecyclerView.OnRecyclerRefreshListener() {
            @Override
            public void onPullRefresh() {
                // Starting over at page 1 makes the reply replace the whole list instead of
                // appending to it.
                isRefresh = true;
                mPage = 1;
                toGetMineTicketList(mPage, mSize);
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // The page counter moves ahead before the request and is rolled back on
                // failure, so a failed load-more asks for the same page on the next try.
                mPage++;
                toGetMineTicketList(mPage, mSize);
            }
        });
        mAdapter.setOnRecyclerItemClickListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes the adapter's current data, so the id and state come from the
                // row as it is shown; the bundle keys carry them to JKTicketDetailsActivity.
                int ticketId = mAdapter.getData().get(position).getTicketId();
                int state = mAdapter.getData().get(position).getState();
                Bundle bundle = new Bundle();
                bundle.putInt("ticketId", ticketId);
                bundle.putInt("state",state);
                //打开工单详情
                JKTicketDetailsActivity.startActivity(getActivity(), bundle);
            }
        });
    }

    @Override
    protected void pullData() {
        mPrvMineTicket.postRefreshing();
    }

    @Override
    public void showMineTicketListSuccess(List<MineTicketBean> list) {
        if (isRefresh) {
            isRefresh = false;
            mPrvMineTicket.stopRefresh();
            // An empty first page shows the empty view and returns before enableLoadMore, so
            // replaceAll is not called and the adapter keeps whatever rows it held before the
            // refresh.
            if (list.size() == 0) {
                mPrvMineTicket.setEmptyView(R.layout.jk_css_layout_list_common_empty_view);
                return;
            }
            if (mAdapter != null) {
                mAdapter.replaceAll(list);
            }
        }

        // Runs for both refresh and load-more replies: with mSize 15, a reply of 15 rows keeps
        // load-more on and a reply of 14 turns it off.
        mPrvMineTicket.enableLoadMore(list.size() == mSize);
        if (isLoadMore) {
            isLoadMore = false;
            mPrvMineTicket.stopLoadMore();
            // Rows that mAdapter.contains already reports are removed from the incoming list
            // before appending, so overlap between pages is not shown twice.
            for (Iterator<MineTicketBean> iterator = list.iterator(); iterator.hasNext(); ) {
                if (mAdapter.contains(iterator.next())) iterator.remove();
            }
            if (mAdapter != null) {
                mAdapter.addAll(list);
            }
        }
    }

    @Override
    public void showMineTicketListFailed(int code, String message) {
        // The message is shown as given, including a JSON parse message coming from MineTicketBiz.
        ToastUtil.getInstance().show(getActivity(), message);
        // The flags are cleared here so the next reply is handled for its own gesture.
        if (isRefresh) {
            isRefresh = false;
            mPrvMineTicket.stopRefresh();
        }
        if (isLoadMore) {
            isLoadMore = false;
            mPage--;
            mPrvMineTicket.stopLoadMore();
        }
    }

    @Override
    public void showErrorTips(String s) {

    }

    @Override
    public boolean isActivityFinishing() {
        // With no activity attached this returns false, so the presenter's handler still delivers
        // the reply.
        return getActivity() != null && getActivity().isFinishing();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in initEvent, so the receiver stops refreshing this
        // fragment's list after it is detached.
        ModuleManager.getInstance().unregisterSDKEventReceiver(mReceiver);
    }
}
