package crash.report

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import org.acra.ReportField
import org.acra.config.CoreConfiguration
import org.acra.config.CoreConfigurationBuilder
import org.acra.config.MailSenderConfigurationBuilder
import org.acra.data.CrashReportData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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

    private fun config(): CoreConfiguration = CoreConfigurationBuilder(app).apply {
        setAttachmentUriProvider(CrashAttachmentProvider::class.java)
        getPluginConfigurationBuilder(MailSenderConfigurationBuilder::class.java).apply {
            setMailTo("crash-reports@localhost")
            setReportAsFile(false)
            setEnabled(true)
        }
    }.build()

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
        File(app.filesDir, "notes.txt").writeText("not attached")
        val external = app.getExternalFilesDir(null)!!
        File(external, "ads.log").writeText("external log")
        File(external, "other.dmp").writeText("external dump, not attached")
        app.getSharedPreferences("FelisCore", Context.MODE_PRIVATE).edit()
            .putString("PreferencesUidProvider.uid", "uid-1").commit()

        val uris = CrashAttachmentProvider().getAttachments(app, config())

        assertEquals(listOf("appData.zip", "shared_prefs.zip"), uris.map { it.lastPathSegment })
        uris.forEach { assertEquals("${app.packageName}.o7crash.fileprovider", it.authority) }
        assertEquals(listOf("/ads.log", "/game.log", "/native.dmp"), zipEntries("appData.zip").sorted())
        assertTrue(zipEntries("shared_prefs.zip").contains("/shared_prefs/FelisCore.xml"))
    }

    /**
     * The mail that CrashEmailSender builds carries the version, device, uid and stack trace of the
     * report, and the crash files as attachments.
     */
    @Test
    fun emailSenderFillsTheMailFromTheReport() {
        File(app.filesDir, "game.log").writeText("internal log")
        app.getSharedPreferences("FelisCore", Context.MODE_PRIVATE).edit()
            .putString("PreferencesUidProvider.uid", "uid-7").commit()
        val mailApp = ComponentName("org.example.mail", "org.example.mail.Compose")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(mailApp)
            addIntentFilterForActivity(mailApp, IntentFilter(Intent.ACTION_SENDTO).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("mailto")
            })
            addIntentFilterForActivity(mailApp, IntentFilter(Intent.ACTION_SEND_MULTIPLE).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataType("message/rfc822")
            })
        }
        val report = CrashReportData().apply {
            put(ReportField.STACK_TRACE, "java.lang.IllegalStateException: crash-trace")
        }

        CrashEmailSender(config()).send(app, report)

        val mail = shadowOf(app).nextStartedActivity
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        listOf("3.0.1.255", Build.MODEL, "uid-7", "crash-trace").forEach {
            assertTrue("$it in $body", body.contains(it))
        }
        val attachments = mail.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(listOf("appData.zip", "shared_prefs.zip"), attachments.map { it.lastPathSegment })
    }
}
