package com.ixtenix.felis.base.utils

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/**
 * A provider that only runs [onInit] with the application context when the system creates it, so a
 * library starts with the app; it serves no data.
 */
abstract class InitContentProvider(private val onInit: (android.content.Context) -> Unit) : ContentProvider() {

    override fun onCreate(): Boolean {
        // The application context is passed rather than the provider's, so onInit may keep it
        // beyond this provider.
        onInit(context!!.applicationContext)
        return true
    }

    /**
     * Every data call answers null or 0, so nothing is stored or served.
     */
    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
