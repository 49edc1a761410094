/*
 * Answers a caller with the app's .uid file from filesDir as a readable content URI, then finishes
 * at once. The result Intent's action is the package name plus ACTION_RETURN_FILE. If the file is
 * missing or no URI is produced, the result is RESULT_CANCELED with no data instead.
 */
package com.ixtenix.felis.core.info.uid.share

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.FileProvider
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.logger.LogMarker
import java.io.File

class LocalUidFileProviderActivity : Activity() {

    private val logger = logger()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val shareIntent = Intent(packageName + ACTION_RETURN_FILE)
        val uidFile = File(filesDir, ".uid")
        if (!uidFile.exists()) {
            logger.debug(LogMarker.uid, "UID file does not exist")
            cancelWithEmptyResult(shareIntent)
            finish()
            return
        }
        FileProvider.getUriForFile(this, LocalUidFileProvider.getAuthority(this), uidFile)?.let { fileUri ->
            returnFileResult(shareIntent, fileUri)
        } ?: cancelWithEmptyResult(shareIntent)
        finish()
    }

    private fun returnFileResult(result: Intent, fileUri: Uri) {
        logger.debug(LogMarker.uid, "Return fileUri: '${fileUri.path}'")
        // The MIME type is whatever the content resolver reports for this URI.
        result.setDataAndType(fileUri, contentResolver.getType(fileUri))
        // This lets the receiving app read the URI without holding a permission of its own.
        result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        setResult(RESULT_OK, result)
    }

    private fun cancelWithEmptyResult(result: Intent) {
        logger.debug(LogMarker.uid, "Cancel, return empty result")
        result.setDataAndType(null, "")
        setResult(RESULT_CANCELED, result)
    }

    companion object {
        const val ACTION_RETURN_FILE = ".ACTION_RETURN_FILE"
    }
}
