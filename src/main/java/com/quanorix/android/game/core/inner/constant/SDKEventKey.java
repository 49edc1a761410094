/*
 * Integer event keys grouped by feature, each defined as an offset from a private base of 0. Group
 * ranges do not overlap, so each key is unique across both groups.
 */
package com.quanorix.android.game.core.inner.constant;

/**
 * @功能描述 : SDK相关事件Key
 */
public class SDKEventKey {
    /***
     * SDK相关事件Key开区间
     */
    private static final int SDK_EVENT = 0;

    /**
     * Values run from 1 to 5, e.g. JUMP_MINE_TICKET_PAGE = 0 + 5.
     */
    public static class CssEventKey {
        /***
         * CSS初始化完成
         */
        public static final int ON_INIT_SUCCESS = SDK_EVENT + 1;

        /***
         * CSS初始化失败
         */
        public static final int ON_INIT_FAILED = SDK_EVENT + 2;

        /***
         * CSS没有初始化
         */
        public static final int ON_NOT_INIT = SDK_EVENT + 3;
        /***
         * 跳转创建工单页
         */
        public static final int JUMP_CREATE_TICKET_PAGE = SDK_EVENT + 4;

        /***
         * 跳转我的提问页
         */
        public static final int JUMP_MINE_TICKET_PAGE = SDK_EVENT + 5;
    }
    /**
     * Values run from 10 to 13, leaving 6 to 9 between the groups.
     */
    public static class MessagingEventKey{
        /***
         *  推送安全通知
         */
        public static final int ON_MESSAGING = SDK_EVENT + 10;
        /***
         *  推送点击通知
         */
        public static final int ON_CLICKED = SDK_EVENT + 11;
        /***
         *  通知被删除
         */
        public static final int ON_DELETED = SDK_EVENT + 12;
        /***
         *  生成新的token
         */
        public static final int ON_TOKEN = SDK_EVENT + 13;
    }
}
