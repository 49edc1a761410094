package com.quanorix.android.game.sdk.css.open.listener;

/**
 * CS center initialization callback interface.
 */
public interface OnInitializeListener {
    /**
     * Called when Cs center initialized success.
     */
    void onInitSuccess();

    /**
     * Called when Cs center initialized failure.
     *
     * @param errorCode Err code.
     * @param errorDesc Err desc.
     */
    void onInitFailure(int errorCode, String errorDesc);
}
