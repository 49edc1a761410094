package com.ixtenix.felis.legacy

/**
 * The app's signed-in account; null while no account is signed in.
 */
interface AccountManager {

    /**
     * Nullable String: callers handle the signed-out case before using the id.
     */
    val wechatAccountId: String?
}
