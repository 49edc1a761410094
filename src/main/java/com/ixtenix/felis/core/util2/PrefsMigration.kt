/*
 * Hook for upgrading the new shared preferences from one Long version to another.
 */
package com.ixtenix.felis.core.util2

import android.content.Context
import android.content.SharedPreferences

interface PrefsMigration {

    fun onUpgrade(context: Context, newPrefs: SharedPreferences, oldVersion: Long, newVersion: Long)
}
