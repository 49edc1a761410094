/*
 * FileProvider subclass whose authority is the given activity's package name followed by
 * .o7uid.fileprovider.
 */
package com.ixtenix.felis.core.info.uid.share

import android.app.Activity
import androidx.core.content.FileProvider

class LocalUidFileProvider : FileProvider() {

    companion object {
        fun getAuthority(activity: Activity): String {
            return "${activity.packageName}.o7uid.fileprovider"
        }
    }
}
