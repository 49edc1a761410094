/*
 * Names of the Felis core preferences file and its version-code key.
 */
package com.ixtenix.felis.core.di2

object PrefsKeys {
    const val PREFS_NAME = "FelisCore"
    const val VERSION_CODE_KEY = "versionCode"
}
