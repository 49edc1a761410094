package com.ixtenix.felis.errorreporting

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import crash.report.CrashAttachmentProvider
import crash.report.CrashEmailSender
import com.ixtenix.felis.errorreporting.internal.R
import org.acra.ACRA
import org.acra.ErrorReporter
import org.acra.ReportField
import org.acra.config.ConfigUtils
import org.acra.config.CoreConfiguration
import org.acra.config.ToastConfiguration
import org.acra.file.CrashReportPersister
import org.acra.file.ReportLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ErrorReportingTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /** The configuration ACRA was started with (the reporter's executor keeps it). */
    private fun acraConfig(): CoreConfiguration {
        // Reads two private fields by reflection: the reporter's reportExecutor, then its config.
        val executor = ACRA.getErrorReporter().javaClass.getDeclaredField("reportExecutor")
            .apply { isAccessible = true }.get(ACRA.getErrorReporter())
        return executor.javaClass.getDeclaredField("config").apply { isAccessible = true }.get(executor) as CoreConfiguration
    }

    /**
     * Job 4: the Application's start sets ACRA up as the crash handler, with the crash toast on and
     * the crash files as attachments; an error is written as a report holding its stack trace, and
     * the crash mail is filled from that report with the crash files attached.
     */
    @Test
    fun theStartSetsUpAcraAndACrashWritesTheReportTheMailCarries() {
        assertTrue(ACRA.isInitialised())
        // ACRA replaced the default uncaught-exception handler, so a crash on any thread reaches
        // it.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is ErrorReporter)
        val config = acraConfig()
        val toast = ConfigUtils.getPluginConfiguration(config, ToastConfiguration::class.java)
        assertTrue(toast.enabled())
        assertEquals(app.getString(R.string.app_crashed_toast_text), toast.text())
        assertEquals(CrashAttachmentProvider::class.java, config.attachmentUriProvider())

        FelisErrorReporting.reportNonFatalError(IllegalStateException("felis test error"))

        // The report is written and then moved to the approved folder; look in both.
        val locator = ReportLocator(app)
        var reports = emptyArray<File>()
        // The report is written off the test thread, so this polls up to 50 × 100 ms = 5 s of real
        // time.
        for (attempt in 1..50) {
            reports = locator.approvedReports + locator.unapprovedReports
            if (reports.isNotEmpty()) break
            Thread.sleep(100)
        }
        // Exactly one report: a report left behind by anything else in this process would fail
        // this.
        assertEquals(1, reports.size)
        val report = CrashReportPersister().load(reports[0])
        assertTrue(report.getString(ReportField.STACK_TRACE)!!.contains("felis test error"))

        // the crash mail, as a mail app on the device takes it
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
        // A crash file for the attachments to pick up.
        File(app.filesDir, "game.log").writeText("internal log")
        // A mail app matching both a mailto SENDTO and a message/rfc822 SEND_MULTIPLE, so the
        // sender has an activity to start.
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
        CrashEmailSender(config).send(app, report)

        val mail = shadowOf(app).nextStartedActivity
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body, body.contains("felis test error"))
        val attachments = mail.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        // the crash files, and the report itself as the mail settings name it
        assertEquals(listOf("appData.zip", "shared_prefs.zip", "errorSummary.json"), attachments.map { it.lastPathSegment })
    }
}
