/*
 * Request codes for sign-in and purchase activity results, plus a ten-minute heartbeat interval in
 * milliseconds (600000).
 */
package com.bradedex.mao.billing.impl;

/**
 * 常量定义
 */

public class IapConstants {
    protected static final int REQ_CODE_BUYWITHPRICE_CONTINUE = 40011;//购买请求码

    protected static final int REQ_CODE_BUY = 40012;//购买请求码

    protected static final int SIGN_IN_INTENT = 40009;//登录请求码

    protected static final int HEARTBEAT_TIME = 10 * 60 * 1000;//心跳时间10分钟
}
