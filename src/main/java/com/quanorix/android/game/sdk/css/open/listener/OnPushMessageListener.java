package com.quanorix.android.game.sdk.css.open.listener;

/**
 * CS center event call back interface of tip bar.
 */
public interface OnPushMessageListener {

    /**
     * Called when the tip bar of the CS center receiving message is clicked.
     * @param undealMsgType Message type.
     * @param undealMsgNum  Message num.
     */
    void onClickNotification(int undealMsgType, int undealMsgNum);

    /**
     * Called when there are message.
     * @param msg Message title to display.
     */
    void onMessaging(String msg);
}
