package com.quanorix.android.game.core.widget.pullrecyclerview.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space around each item, in pixels: one value puts it below each item, four give left, top,
 * right and bottom.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int mLeft, mTop, mRight, mBottom;

    public SpacesItemDecoration(int bottom) {
        this(0, 0, 0, bottom);
    }

    public SpacesItemDecoration(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same offsets, the first and last included. For example, bottom 10
        // leaves 10 px under each item.
        outRect.set(mLeft, mTop, mRight, mBottom);
    }
}
