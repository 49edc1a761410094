/*
 * Mutable static flags and integer codes shared by the agreement classes, which read and write
 * them directly as process-wide state.
 */
package com.bradedex.demand.agreement;

public class Constant {

    public static boolean isFinishPrivacyAgreement = false;
    public static boolean SHOW_AGREEMENT = false;
    public static boolean INIT_DIALOG = false;
    public static boolean isOpenGame = false;
    public static int EVENT_ID = 197;

    public static int GO_TO_GAME = 2168 + 16;

    /**
     * Sent as an empty message to FirstActivity's handler when the agreement config request ends,
     * whether it worked or not.
     */
    public static int SHOW_VIEW = 1622 + 16;

    public static int AD_CONFIG = 0;

    public static boolean isOpenWebView = false;

    /**
     * 线程池的线程数量;
     */
    public static int THREAD_POOL_NUM = 3;
}
