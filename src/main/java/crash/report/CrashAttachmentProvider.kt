/*
 * Gathers crash-related files and shared preferences for an ACRA report, zips each group into the
 * app's external files directory and returns FileProvider URIs for the archives. getAttachments
 * collects files that match regex lists from resource arrays into appData.zip. It then zips the
 * internal shared_prefs folder, plus any .preferences files in external storage, into
 * shared_prefs.zip. A URI is added only when ZipArchiver reports success, so the result holds
 * zero, one or two URIs.
 */
package crash.report

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import com.ixtenix.felis.errorreporting.internal.R
import org.acra.attachment.AttachmentUriProvider
import org.acra.config.CoreConfiguration
import java.io.File

class CrashAttachmentProvider : AttachmentUriProvider {

    /**
     * Appended to the package name to form the FileProvider authority, which must match the
     * provider declared for the app.
     */
    private val authoritySuffix = ".o7crash.fileprovider"
    private val appDataZipName = "appData.zip"
    private val sharedPrefsZipName = "shared_prefs.zip"

    private fun getExternalDirPath(context: Context): String {
        return context.getExternalFilesDir(null)?.absolutePath ?: ""
    }

    private fun getSharedPrefsFiles(context: Context): List<File> {
        val prefFiles = mutableListOf<File>()

        val prefsFolder = File(context.applicationInfo.dataDir, "shared_prefs")
        prefFiles.add(prefsFolder)

        // listFiles returns null when the directory can't be listed; the safe call then leaves
        // only the internal shared_prefs folder in the list.
        val sharedPrefsDir =
            File(getExternalDirPath(context)).listFiles(PreferencesFileFilter)
        sharedPrefsDir?.forEach { prefFiles.add(it) }

        return prefFiles
    }

    override fun getAttachments(
        context: Context,
        configuration: CoreConfiguration
    ): List<Uri> {
        val attachments = mutableListOf<Uri>()
        val crashFiles = mutableListOf<File>()
        val appDataZip = File(getExternalDirPath(context), appDataZipName)
        val sharedPrefsZip = File(getExternalDirPath(context), sharedPrefsZipName)

        val externalFilesRegex =
            context.resources.getStringArray(R.array.felis_error_reporting_files)
        val internalFilesRegex =
            context.resources.getStringArray(R.array.felis_error_reporting_native_files)
        // The internal files directory is searched with both pattern lists, while external storage
        // below uses only the external patterns.
        val regexAllFiles = internalFilesRegex + externalFilesRegex

        crashFiles.addAll(
            FileCollector.collectMatchingFiles(
                regexAllFiles,
                context.filesDir
            )
        )
        // Skipped when external storage is unavailable, so only internal matches are zipped.
        context.getExternalFilesDir(null)?.let { externalFilesDir ->
            crashFiles.addAll(FileCollector.collectMatchingFiles(externalFilesRegex, externalFilesDir))
        }

        // On a failed zip no URI is added for this archive, and the shared preferences archive is
        // still attempted.
        if (ZipArchiver.zipFiles(crashFiles, appDataZip)) {
            val uri = FileProvider.getUriForFile(
                context,
                context.packageName + authoritySuffix,
                appDataZip
            )
            attachments.add(uri)
        }

        if (ZipArchiver.zipFiles(getSharedPrefsFiles(context), sharedPrefsZip)) {
            val uri = FileProvider.getUriForFile(
                context,
                context.packageName + authoritySuffix,
                sharedPrefsZip
            )
            attachments.add(uri)
        }
        return attachments
    }
}
