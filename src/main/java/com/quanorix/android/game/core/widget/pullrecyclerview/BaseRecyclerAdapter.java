/*
 * Binds a list owned by the caller to RecyclerView items: each item inflates mLayoutId, and
 * onBindViewHolder hands the bean at that position to convert. Each mutator edits mData and then
 * sends the matching notify call so the view stays in step, while editing the list directly skips
 * those notifications. Item clicks go to the registered listener, and the empty-view and
 * load-done-tip calls go to mHost when one is set.
 */
package com.quanorix.android.game.core.widget.pullrecyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter over a list of beans, one layout per item; subclasses fill an item in convert. The list
 * passed in is the one the adapter changes.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    /**
     * This is the very list the constructor got, not a copy, so changes made through the adapter
     * show in the caller's list and the other way round.
     */
    protected List<T> mData;
    private OnRecyclerItemClickListener mItemClickListener;
    /** The list showing this adapter; it holds the empty view and the load-done tip. */
    PullRecyclerView mHost;

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> dataList) {
        mContext = context;
        mLayoutId = layoutId;
        mData = dataList;
    }

    protected abstract void convert(BaseViewHolder holder, T data);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The listener is attached again on every bind and read at click time, so setting it late
        // still works. The position is looked up at the click, so it reflects inserts made since
        // binding and is RecyclerView.NO_POSITION for an item being removed.
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, holder.getBindingAdapterPosition());
            }
        });
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public int getCount() {
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void addAll(List<T> list) {
        // The start index is taken before adding: with 5 beans and 3 new ones, this notifies an
        // insert of 3 items at position 5.
        int start = mData.size();
        mData.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void addAll(int position, List<T> list) {
        // The position must lie between 0 and the current size, or List.addAll throws
        // IndexOutOfBoundsException before anything is notified.
        mData.addAll(position, list);
        notifyItemRangeInserted(position, list.size());
    }

    public void set(int position, T item) {
        mData.set(position, item);
        notifyItemChanged(position);
    }

    public void replaceAll(List<T> list) {
        mData.clear();
        mData.addAll(list);
        // This is a full refresh, since the old and new contents may differ anywhere.
        notifyDataSetChanged();
    }

    public boolean contains(T item) {
        return mData.contains(item);
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void removeEmptyView() {
        // Does nothing while no host list is set.
        if (mHost != null) {
            mHost.removeEmptyView();
        }
    }

    public void showLoadDoneTip(boolean show) {
        // Does nothing while no host list is set.
        if (mHost != null) {
            mHost.showLoadDoneTip(show);
        }
    }
}
