package com.ixtenix.felis.errorreporting

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.acra.ACRA
import org.acra.ErrorReporter
import org.acra.ReportField
import org.acra.file.CrashReportPersister
import org.acra.file.ReportLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ErrorReportingTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Job 4: loading error reporting sets ACRA up as the crash handler, and an error reported
     * through FelisErrorReporting is written as an ACRA report holding its stack trace.
     */
    @Test
    fun loadedReportingWritesAReportOfAnError() {
        ErrorReportingLoader(FelisErrorReporting)(app)

        assertTrue(ACRA.isInitialised())
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is ErrorReporter)

        FelisErrorReporting.reportNonFatalError(IllegalStateException("felis test error"))

        // The report is written and then moved to the approved folder; look in both.
        val locator = ReportLocator(app)
        var reports = emptyArray<File>()
        for (attempt in 1..50) {
            reports = locator.approvedReports + locator.unapprovedReports
            if (reports.isNotEmpty()) break
            Thread.sleep(100)
        }
        assertEquals(1, reports.size)
        val report = CrashReportPersister().load(reports[0])
        assertTrue(report.getString(ReportField.STACK_TRACE).contains("felis test error"))
    }
}
