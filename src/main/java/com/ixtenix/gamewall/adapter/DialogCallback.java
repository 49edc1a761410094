package com.ixtenix.gamewall.adapter;

/** The dialogs the wall's items ask its host for. */
public interface DialogCallback {

    void showRewardClaimDialog();

    void showNoInternetDialog();
}
