/*
 * Static helpers that read the current screen orientation and the app's display name.
 */
package com.bradedex.mao.billing.util

import android.content.Context

class GameUtil {

    companion object {
        @JvmStatic
        fun getGameOrientation(context: Context): Boolean {
            // 1 is Configuration.ORIENTATION_PORTRAIT, so true means portrait.
            return 1 == context.resources.configuration.orientation
        }

        @JvmStatic
        fun getGameName(context: Context): String {
            val packageManager = context.packageManager
            val info = context.applicationInfo
            // Uses the manifest's literal label when one is set; otherwise the PackageManager
            // resolves the label.
            val nonLocalizedLabel = info.nonLocalizedLabel ?: return info.loadLabel(packageManager).toString()
            return nonLocalizedLabel.toString()
        }
    }
}
