/*
 * Holds one process-wide loading view. show creates it with the given context only when none
 * exists and then displays it; dismiss hides it and drops the reference.
 */
package com.quanorix.android.game.sdk.css.utils;

import android.content.Context;

import com.quanorix.android.game.core.widget.LoadingView;

public class LoadingUtil {
    private LoadingView mLoadingView;

    private static final String TAG = LoadingUtil.class.getSimpleName();

    private static class LoadingUtilHolder {
        private static final LoadingUtil instance = new LoadingUtil();
    }

    public static LoadingUtil getInstance() {
        return LoadingUtil.LoadingUtilHolder.instance;
    }

    public void show(Context context) {
        // A view built earlier keeps its original context until dismiss clears it.
        if (mLoadingView == null)
            mLoadingView = new LoadingView(context);
        mLoadingView.show();
    }

    public void dismiss() {
        if (mLoadingView != null) {
            mLoadingView.dismiss();
            mLoadingView = null;
        }
    }
}
