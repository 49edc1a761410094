/*
 * Lays out header views, a body frame that holds the list or the empty view, and a footer tip in a
 * vertical column, then drives refresh and load-more callbacks from touch and scroll.
 * Pull-to-refresh is detected by intercepting a long enough downward drag while the list is at its
 * top; load-more fires from scrolling toward the end. mRefreshing and mLoadingMore block repeated
 * callbacks until the caller calls stopRefresh or stopLoadMore. The footer tip depends on both
 * load-more and tip settings and on the item count.
 */
package com.quanorix.android.game.core.widget.pullrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with pull-down refresh (a downward drag while the list is at its top), load-more
 * when the last item comes into view, a "load done" tip once load-more is turned off, header
 * views above the list and an empty view in its place.
 */
public class PullRecyclerView extends LinearLayout {

    public interface OnRecyclerRefreshListener {
        void onPullRefresh();

        void onLoadMore();
    }

    /**
     * Stacked top to bottom: headers, body and footer tip.
     */
    private final LinearLayout mHeaderContainer;
    private final FrameLayout mBody;
    private final RecyclerView mRecyclerView;
    private final TextView mFooterTip;
    private View mEmptyView;

    private OnRecyclerRefreshListener mListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = false;
    private boolean mLoadDoneTipEnabled = false;
    private int mLoadDoneTipResId;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    /**
     * The y of the last ACTION_DOWN in this view's coordinates; both touch methods measure the
     * pull from it.
     */
    private float mDownY;
    /**
     * Four times the system slop, so a scaled slop of 8 px needs a pull of more than 32 px.
     */
    private final int mTouchSlop;

    public PullRecyclerView(Context context) {
        this(context, null);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setOrientation(VERTICAL);
        addView(mHeaderContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mBody = new FrameLayout(context);
        // A height of 0 with weight 1 gives the body all the space left between headers and
        // footer.
        addView(mBody, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mRecyclerView = new RecyclerView(context);
        mBody.addView(mRecyclerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFooterTip = new TextView(context);
        mFooterTip.setGravity(android.view.Gravity.CENTER);
        mFooterTip.setVisibility(GONE);
        addView(mFooterTip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a scroll toward the end can trigger load-more; startLoadMore then ignores
                // repeats until stopLoadMore is called.
                if (dy > 0 && isLastItemVisible()) {
                    startLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecycler() {
        return mRecyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(BaseRecyclerAdapter adapter) {
        // The adapter's mHost is set to this view before the adapter is attached.
        adapter.mHost = this;
        mRecyclerView.setAdapter(adapter);
    }

    public BaseRecyclerAdapter getAdapter() {
        return (BaseRecyclerAdapter) mRecyclerView.getAdapter();
    }

    public void setOnRecyclerRefreshListener(OnRecyclerRefreshListener listener) {
        mListener = listener;
    }

    public void enablePullRefresh(boolean enable) {
        mPullRefreshEnabled = enable;
    }

    public void enableLoadMore(boolean enable) {
        mLoadMoreEnabled = enable;
        // Turning load-more off with items present can bring up the done tip.
        updateFooter();
    }

    public void enableLoadDoneTip(boolean enable, int tipResId) {
        mLoadDoneTipEnabled = enable;
        mLoadDoneTipResId = tipResId;
        updateFooter();
    }

    /** Starts a refresh on the next frame, as if the user had pulled down. */
    public void postRefreshing() {
        // Runs after the current message on the UI thread, not right away as autoRefresh does.
        post(this::startRefresh);
    }

    public void autoRefresh() {
        startRefresh();
    }

    public void stopRefresh() {
        // Only the flag is cleared; no view changes here.
        mRefreshing = false;
    }

    public void stopLoadMore() {
        mLoadingMore = false;
        // The footer is recomputed because the item count may have changed with the load.
        updateFooter();
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void addHeaderView(int layoutId) {
        mHeaderContainer.addView(LayoutInflater.from(getContext()).inflate(layoutId, mHeaderContainer, false));
    }

    /** Shows the given layout in place of the list until data arrives again. */
    public void setEmptyView(int layoutId) {
        // Any earlier empty view is replaced, and the list is hidden while the empty view shows.
        if (mEmptyView != null) {
            mBody.removeView(mEmptyView);
        }
        mEmptyView = LayoutInflater.from(getContext()).inflate(layoutId, mBody, false);
        mBody.addView(mEmptyView);
        mRecyclerView.setVisibility(GONE);
    }

    void removeEmptyView() {
        if (mEmptyView != null) {
            mBody.removeView(mEmptyView);
            mEmptyView = null;
            mRecyclerView.setVisibility(VISIBLE);
        }
    }

    void showLoadDoneTip(boolean show) {
        // Without a resource id the text is left as it was, and only the visibility changes.
        if (show && mLoadDoneTipResId != 0) {
            mFooterTip.setText(mLoadDoneTipResId);
        }
        mFooterTip.setVisibility(show ? VISIBLE : GONE);
    }

    private void startRefresh() {
        // Without a listener nothing happens, and the flag stays false.
        if (mRefreshing || mListener == null) {
            return;
        }
        mRefreshing = true;
        removeEmptyView();
        mListener.onPullRefresh();
    }

    private void startLoadMore() {
        // Load-more is refused while disabled, already loading, refreshing, or with no listener.
        if (!mLoadMoreEnabled || mLoadingMore || mRefreshing || mListener == null) {
            return;
        }
        mLoadingMore = true;
        mListener.onLoadMore();
    }

    private boolean isLastItemVisible() {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
        // Only LinearLayoutManager and its subclasses are checked, and an empty list never counts
        // as scrolled to the end.
        if (!(lm instanceof LinearLayoutManager) || adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        // With 20 items, a last visible position of 19 meets 20 - 1, so load-more starts.
        return ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= adapter.getItemCount() - 1;
    }

    private void updateFooter() {
        RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
        // The tip shows only when it is enabled, load-more is off and the list has items.
        showLoadDoneTip(mLoadDoneTipEnabled && !mLoadMoreEnabled && adapter != null && adapter.getItemCount() > 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No pull is detected while refreshing or when pull refresh is off, so the children keep
        // the gesture.
        if (!mPullRefreshEnabled || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A downward drag while the list cannot scroll further up is taken as a pull.
                return ev.getY() - mDownY > mTouchSlop && !mRecyclerView.canScrollVertically(-1);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Uses the same test as the intercept: a down at y 100 and an up at y 140 with a 32 px
        // slop give 40 > 32, which starts the refresh.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && mPullRefreshEnabled
                && ev.getY() - mDownY > mTouchSlop && !mRecyclerView.canScrollVertically(-1)) {
            startRefresh();
        }
        // Every event that reaches this view is consumed, so the gesture ends here.
        return true;
    }
}
