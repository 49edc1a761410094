/*
 * Shared event IDs; EVENT_EXIT_GAME equals 1131, which BradedexBilling registers for and handles
 * in onEvent.
 */
package com.bradedex.mao.billing

object BradedexCommentEvents {
    const val XIAOMI_LOGIN = -2232 // 小米登录
    const val LOGIN_SUCESS = 96751 // 登录成功

    const val EVENT_EXIT_GAME = 1131 // 游戏退出

    const val O7BANNER_SHOW = 1133 // 广告条显示
    const val O7BANNER_HIDE = 1134 // 广告条隐藏

    const val SHIP_EVENT = 3457
    const val SHOW_TOAST = 555555 // Toast事件
}
