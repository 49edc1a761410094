/*
 * Keeps an ordered list of views, each with a type and a title, and switches their visibility by
 * index. ViewPair owns the list and records the last index shown through setViewVisibility.
 * ViewItem wraps one view, and its private accessors are reachable from ViewPair because both
 * classes are nested in this one.
 */
package com.quanorix.android.game.sdk.css.manager;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LocalViewManager {
    public static class ViewPair {
        /**
         * Starts at 0 even before any view is shown. Only setViewVisibility with View.VISIBLE
         * changes it.
         */
        private int           mLastVisibilityIndex = 0;
        private List<ViewItem> mViews              = new ArrayList<>();

        /**
         * Linear scan that stops at the first match; an empty list gives false.
         */
        public boolean viewTypeExists(int type) {
            if (mViews.size() > 0) {
                for (ViewItem item : mViews) {
                    if (item.getViewType() == type) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        }

        public void addViewItem(ViewItem item) {
            mViews.add(item);
        }

        /**
         * Applies one state to every view without touching mLastVisibilityIndex.
         */
        public void setViewsVisibility(int state) {
            for (int i = 0; i < mViews.size(); i++) {
                mViews.get(i).setViewVisibility(state);
            }
        }

        public void setViewVisibility(int index, int state) {
            // An index at or past the end is ignored. A negative index still reaches ArrayList.get
            // and throws IndexOutOfBoundsException.
            if (index >= mViews.size()) {
                return;
            }
            if (state == View.VISIBLE) {
                mLastVisibilityIndex = index;
            }
            mViews.get(index).setViewVisibility(state);
        }

        /**
         * These index getters do no range check, so any index outside 0 to size-1 throws
         * IndexOutOfBoundsException.
         */
        public int getViewVisibility(int index) {
            return mViews.get(index).getViewVisibility();
        }

        public View getView(int index) {
            return mViews.get(index).getView();
        }

        public int getViewType(int index) {
            return mViews.get(index).getViewType();
        }

        public String getViewTitle(int index) {
            return mViews.get(index).getTitle();
        }

        public int getLastVisibilityIndex() {
            return mLastVisibilityIndex;
        }
    }

    public static class ViewItem {
        private int mType;
        private View mView;
        private String mTitle;

        public ViewItem(View view, int viewType, String title) {
            mView = view;
            mType = viewType;
            mTitle = title;
        }

        private int getViewVisibility() {
            return mView.getVisibility();
        }

        private void setViewVisibility(int state) {
            mView.setVisibility(state);
        }

        private View getView() {
            return mView;
        }

        private int getViewType() {
            return mType;
        }

        private String getTitle(){
            return mTitle;
        }
    }
}
