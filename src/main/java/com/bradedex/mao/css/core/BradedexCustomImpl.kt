/*
 * Configures and opens a customer-service screen through the JKCssSDK singleton. init reads
 * credentials from its string arguments, builds a ConfigParameter and passes it to the SDK, and
 * show then asks the same singleton to display its screen. Errors from either SDK call are logged
 * and not rethrown.
 */
package com.bradedex.mao.css.core

import android.app.Activity
import android.util.Log
import com.bradedex.mao.css.api.JkCustomSystem
import com.quanorix.android.game.sdk.css.JKCssSDK
import com.quanorix.android.game.sdk.css.open.parameter.ConfigParameter

class BradedexCustomImpl : JkCustomSystem {

    private val TAG: String = BradedexCustomImpl::class.java.simpleName

    override fun init(activity: Activity, vararg para: String) {
        // The arguments are read by position: access token, app id, app key, platform id. With
        // fewer than four, nothing reaches the SDK.
        if (para.size < 4) {
            Log.e(TAG, "jkcss init param error,param size < 4,please check.")
            return
        }
        val accessToken = para[0]
        val appId = para[1]
        val appKey = para[2]
        val platformId = para[3]
        Log.v(TAG, "app_id: $appId  platform_id: $platformId")

        // Role id and name are fixed to "1" and the server id to 1, whatever the caller passes.
        val parameter: ConfigParameter = ConfigParameter.Builder()
            .setAccessToken(accessToken)
            .setAppId(appId)
            .setAppKey(appKey)
            .setPlatformId(platformId)
            .setRoleId("1")
            .setRoleName("1")
            .setServerId(1)
            .useJKCssUI(true) //聚客SDK在线客服UI点此使用
            .build()

        try {
            JKCssSDK.getInstance().setConfig(activity, parameter)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "jkcss init exception:  " + e.message)
        }
    }

    override fun show(activity: Activity) {
        try {
            JKCssSDK.getInstance().showCss(activity)
        } catch (e: Exception) {
            Log.e(TAG, "jkcss show exception:  " + e.message)
        }
    }

}
