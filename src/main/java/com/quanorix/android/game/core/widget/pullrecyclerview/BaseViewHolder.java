package com.quanorix.android.game.core.widget.pullrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for one item of a BaseRecyclerAdapter; the adapter looks views up through itemView.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Returns the item's root view, inflated from the adapter's layout.
     */
    public View getView() {
        return itemView;
    }
}
