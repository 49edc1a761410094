/*
 * Robolectric tests that write logs, dumps, a text file and a shared-preferences entry into the
 * app's folders, call CrashAttachmentProvider.getAttachments with a mail-sender configuration, and
 * then open the resulting zips to check their entries. The zips are read back from the external
 * files folder. The @Before step must run before each test so the file provider resolves paths
 * against that test's folders.
 */
package crash.report

import android.app.Application
import android.content.Context
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import org.acra.config.CoreConfiguration
import org.acra.config.CoreConfigurationBuilder
import org.acra.config.MailSenderConfigurationBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
class CrashReportFilesTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * FileProvider keeps each authority's roots in a static cache, which would hold the previous
     * test's Robolectric folders.
     */
    @Before
    fun clearFileProviderRoots() {
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    /**
     * Registers CrashAttachmentProvider as the attachment URI provider and enables the mail
     * sender, which is the configuration getAttachments receives.
     */
    private fun config(): CoreConfiguration = CoreConfigurationBuilder(app).apply {
        setAttachmentUriProvider(CrashAttachmentProvider::class.java)
        getPluginConfigurationBuilder(MailSenderConfigurationBuilder::class.java).apply {
            setMailTo("crash-reports@localhost")
            setReportAsFile(false)
            setEnabled(true)
        }
    }.build()

    /**
     * Lists the entry names of a zip in the external files folder; use closes the zip once the
     * names are copied out.
     */
    private fun zipEntries(name: String): List<String> =
        ZipFile(File(app.getExternalFilesDir(null), name)).use { zip ->
            zip.entries().toList().map { it.name }
        }

    /**
     * The internal files are matched against both pattern lists, the external ones only against
     * the external list; prefs go into their own zip. Both zips are offered through the crash
     * file provider.
     */
    @Test
    fun attachmentsZipTheMatchingFilesAndThePreferences() {
        File(app.filesDir, "game.log").writeText("internal log")
        File(app.filesDir, "native.dmp").writeText("internal dump")
        // Matches neither pattern list, so it must be missing from appData.zip.
        File(app.filesDir, "notes.txt").writeText("not attached")
        val external = app.getExternalFilesDir(null)!!
        File(external, "ads.log").writeText("external log")
        // A dump is attached only from the internal folder, so this one must be left out.
        File(external, "other.dmp").writeText("external dump, not attached")
        // commit writes synchronously, so the prefs XML exists before the attachments are built.
        app.getSharedPreferences("FelisCore", Context.MODE_PRIVATE).edit()
            .putString("PreferencesUidProvider.uid", "uid-1").commit()

        val uris = CrashAttachmentProvider().getAttachments(app, config())

        assertEquals(listOf("appData.zip", "shared_prefs.zip"), uris.map { it.lastPathSegment })
        uris.forEach { assertEquals("${app.packageName}.o7crash.fileprovider", it.authority) }
        // Sorted because only the set of entries is checked, not their order in the zip.
        assertEquals(listOf("/ads.log", "/game.log", "/native.dmp"), zipEntries("appData.zip").sorted())
        assertTrue(zipEntries("shared_prefs.zip").contains("/shared_prefs/FelisCore.xml"))
    }

    /** A log of the same name in the internal and the external files folder: both are attached. */
    @Test
    fun sameNamedLogsInBothFoldersAreBothAttached() {
        File(app.filesDir, "game.log").writeText("internal log")
        File(app.getExternalFilesDir(null)!!, "game.log").writeText("external log")

        val uris = CrashAttachmentProvider().getAttachments(app, config())

        assertTrue(uris.any { it.lastPathSegment == "appData.zip" })
        // A count of two shows the external copy did not replace the internal one.
        assertEquals(2, zipEntries("appData.zip").count { it.endsWith("/game.log") })
    }
}
