/*
 * Reports errors through ACRA. load configures ACRA and initializes it, and the other methods then
 * forward to ACRA's global error reporter, so they rely on load having run. Plain breadcrumbs
 * become custom data entries keyed by a timestamp. Breadcrumbs with metadata and both addMetadata
 * forms are ignored.
 */
package com.ixtenix.felis.errorreporting.internal

import android.app.Application
import android.content.Context
import com.ixtenix.felis.errorreporting.FelisErrorReportingBreadcrumbType
import com.ixtenix.felis.errorreporting.FelisErrorReportingProvider
import app.reporting.config.ReportingConfig
import crash.report.CrashAttachmentProvider
import org.acra.ACRA
import org.acra.config.CoreConfigurationBuilder
import org.acra.config.MailSenderConfigurationBuilder
import org.acra.config.ToastConfigurationBuilder
import org.acra.data.StringFormat
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

internal class InternalErrorReporting : FelisErrorReportingProvider {

    /**
     * Builds breadcrumb keys as day/month/year plus time with milliseconds, in the device's
     * default locale.
     */
    private var dateFormatter: DateFormat =
        SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS", Locale.getDefault())

    override fun load(context: Context) {
        // ACRA is configured against the Application, so the context is narrowed to its
        // application context. The cast throws if that context is any other type.
        val application = context.applicationContext as Application

        CoreConfigurationBuilder(application).apply {
            setBuildConfigClass(ReportingConfig::class.java)
            setReportFormat(StringFormat.JSON)
            setAttachmentUriProvider(CrashAttachmentProvider::class.java)
            // After ACRA records a crash, the crash is also handed on to the Android framework's
            // default handling.
            setAlsoReportToAndroidFramework(true)

            getPluginConfigurationBuilder(ToastConfigurationBuilder::class.java).apply {
                setResText(R.string.app_crashed_toast_text)
                setEnabled(true)
            }

            getPluginConfigurationBuilder(MailSenderConfigurationBuilder::class.java).apply {
                setMailTo(application.resources.getString(R.string.felis_error_reporting_mail))
                setReportFileName("errorSummary.json")
                // The mail sender gets an address and a file name but stays disabled, so reports
                // are not mailed.
                setEnabled(false)
            }
        }.also {
            // Runs on the finished builder, so ACRA starts only after every setting and plugin
            // above has been applied.
            ACRA.init(application, it)
        }
    }

    override fun reportNonFatalError(throwable: Throwable) {
        ACRA.getErrorReporter().handleSilentException(throwable)
    }

    override fun reportBreadcrumb(message: String) {
        // The key comes from the current time. Two breadcrumbs formatted to the same millisecond
        // share a key, and the later one replaces the earlier.
        ACRA.getErrorReporter().putCustomData(
            "Event at ${dateFormatter.format(System.currentTimeMillis())}", message)
    }

    override fun reportBreadcrumbWithMetadata(
        message: String,
        metadata: Map<String, Any>,
        type: FelisErrorReportingBreadcrumbType
    ) {
        // NO-OP for ACRA
    }

    override fun sendLogs(throwable: Throwable?, endApplication: Boolean) {
        // Passes endApplication through, so true lets ACRA end the app after reporting. The
        // throwable may be null.
        ACRA.getErrorReporter().handleException(throwable, endApplication)
    }

    override fun addMetadata(section: String, metadata: Map<String, Any>) {
        // NO-OP for ACRA
    }

    override fun addMetadata(section: String, key: String, metadata: Any) {
        // NO-OP for ACRA
    }

}
