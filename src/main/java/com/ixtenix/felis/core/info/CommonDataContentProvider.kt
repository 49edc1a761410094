/*
 * Serves a read-only content provider that returns library data as rows with two columns, "id" and
 * "value", built in a MatrixCursor. A URI is resolved to a row id by getRowId, and query uses that
 * id to add the version row, the UID row, or both. buildDataUri produces URIs under the same
 * authority that the matcher registers, so callers can address single rows. Delete, insert and
 * update change nothing.
 */
package com.ixtenix.felis.core.info

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.FelisCore
import com.ixtenix.felis.core.di.FelisCoreComponent
import com.ixtenix.felis.core.logger.LogMarker
import kotlinx.coroutines.runBlocking

public class CommonDataContentProvider : ContentProvider() {

    private val logger = logger()

    /**
     * The matcher is built lazily, so context is first read at the first match rather than at
     * construction. Its authority must equal the one buildAuthority gives buildDataUri for the
     * same package.
     */
    private val uriMatcher by lazy {
        val packageName = context!!.packageName
        val authority = buildAuthority(packageName)

        // ktlint-disable max-line-length
        UriMatcher(NO_MATCH).apply {
            addURI(authority, PATH_DATA, MATCH_DATA)
            // The "#" segment matches digits only, so a path such as "data/abc" finds no match,
            // and both getType and query then throw.
            addURI(authority, "$PATH_DATA/#", MATCH_DATA_ID)
        }
        // ktlint-enable max-line-length
    }

    public companion object {
        private const val PATH_DATA = "data"
        private const val MATCH_DATA = 1
        private const val MATCH_DATA_ID = 2
        /**
         * The default UriMatcher code is reused by getRowId to mean "all rows", so it must differ
         * from every ROW_ID_ value.
         */
        private const val NO_MATCH = -1

        public const val ROW_ID_VERSION: Int = 1
        public const val ROW_ID_UID: Int = 2

        public const val COLUMN_ID: String = "id"
        public const val COLUMN_VALUE: String = "value"

        private fun buildAuthority(applicationId: String): String {
            return "$applicationId.o7common.contentprovider"
        }

        public fun buildDataUri(applicationId: String, rowId: Int): Uri {
            val uriStr = String.format(
                "content://%s/%s/%s",
                buildAuthority(applicationId),
                PATH_DATA,
                rowId
            )
            return Uri.parse(uriStr)
        }
    }

    /**
     * Writes are not supported, and each one reports zero affected rows.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String {
        return when (uriMatcher.match(uri)) {
            MATCH_DATA -> {
                "vnd.android.cursor.dir/data"
            }
            MATCH_DATA_ID -> {
                "vnd.android.cursor.item/data"
            }
            else -> {
                throw IllegalArgumentException("Invalid URI: $uri")
            }
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun onCreate(): Boolean {
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor {
        val singleRowId = getRowId(uri)
        val cursor = MatrixCursor(arrayOf(COLUMN_ID, COLUMN_VALUE))

        logger.debug("Query '$uri', singleRowId: '$singleRowId'")

        // A numeric id other than 1 or 2, such as "data/7", matches no branch and returns an empty
        // cursor instead of an error.
        when (singleRowId) {
            ROW_ID_VERSION -> {
                addVersionRow(cursor)
            }
            NO_MATCH -> {
                // For the whole data set, the version row always comes before the UID row.
                addVersionRow(cursor)
                addUidRow(cursor)
            }
            ROW_ID_UID -> {
                addUidRow(cursor)
            }
        }

        return cursor
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    // Returns NO_MATCH when the whole data set is requested, otherwise the requested row id
    private fun getRowId(uri: Uri): Int {
        return when (uriMatcher.match(uri)) {
            MATCH_DATA -> {
                NO_MATCH
            }
            MATCH_DATA_ID -> {
                try {
                    // A digit string too large for Int, such as "99999999999", fails toInt and is
                    // rethrown as IllegalArgumentException.
                    uri.lastPathSegment!!.toInt()
                } catch (t: Throwable) {
                    throw IllegalArgumentException("Invalid URI: $uri")
                }
            }
            else -> {
                throw IllegalArgumentException("Invalid URI: $uri")
            }
        }
    }

    private fun addVersionRow(cursor: MatrixCursor) {
        val version = FelisCore.environmentInfo.libraryVersion
        logger.debug("Add version to cursor: '$version'")
        cursor.addRow(arrayOf(ROW_ID_VERSION, version))
    }

    private fun addUidRow(cursor: MatrixCursor) {
        // Use the cached UID if present, otherwise wait until it is available
        val uid: String? = runBlocking {
            val component = FelisCoreComponent.instance
            val sessionInfo = component.getSessionInfo()
            sessionInfo.getUid() ?: component.getAccountInfo().getUid()
        }

        logger.debug(LogMarker.uid, "Add UID to cursor: '$uid'")
        cursor.addRow(arrayOf(ROW_ID_UID, uid))
    }
}
