package com.quanorix.android.game.sdk.css.base;

import android.app.Activity;

/**
 * What every customer service screen offers its presenter.
 */
public interface IBaseView {

    Activity getActivity();

    /** Answers that arrive while the screen is finishing are dropped. */
    boolean isActivityFinishing();

    void showErrorTips(String info);
}
