/*
 * Fans each reporting call out to every provider that load obtained, so callers get one static
 * entry point for all providers. load has to run first. Until then reportingProviders is null, so
 * each report call quietly does nothing instead of failing. load builds a component from
 * ErrorReportingComponent2 and caches its provider list. Calling load again replaces both the
 * component and the list.
 */
package com.ixtenix.felis.errorreporting

import android.content.Context
import app.errorreporting.providers.ErrorReportingComponent
import app.errorreporting.providers.ErrorReportingComponent2
import kotlin.jvm.JvmStatic

/**
 * Felis Error Reporting module.
 */
object FelisErrorReporting {

    private lateinit var component: ErrorReportingComponent
    /**
     * Null until load runs, and the safe-call in every method turns calls made before that into
     * no-ops.
     */
    private var reportingProviders: List<FelisErrorReportingProvider>? = null

    @JvmStatic
    fun reportNonFatalError(e: Throwable) {
        reportingProviders?.forEach { reportingProvider ->
            reportingProvider.reportNonFatalError(e)
        }
    }

    @JvmStatic
    fun reportBreadcrumb(message: String) {
        reportingProviders?.forEach { reportingProvider ->
            reportingProvider.reportBreadcrumb(message)
        }
    }

    @JvmStatic
    fun reportBreadcrumb(tag: String, message: String) {
        // Puts the tag in brackets before the message and then fans out like the one-argument
        // form. For example, tag "net" and message "timeout" become "[net] timeout".
        reportBreadcrumb("[$tag] $message")
    }

    @JvmStatic
    fun reportBreadcrumbWithMetadata(message: String, metadata: Map<String, Any>,
                                     type: FelisErrorReportingBreadcrumbType) {
        reportingProviders?.forEach { reportingProvider ->
            reportingProvider.reportBreadcrumbWithMetadata(message, metadata, type)
        }
    }

    @JvmStatic
    fun sendLogs(throwable: Throwable?, endApplication: Boolean) {
        reportingProviders?.forEach { reportingProvider ->
            reportingProvider.sendLogs(throwable, endApplication)
        }
    }

    @JvmStatic
    fun addMetadata(section: String, metadata: Map<String, Any>) {
        reportingProviders?.forEach { reportingProvider ->
            reportingProvider.addMetadata(section, metadata)
        }
    }

    @JvmStatic
    fun addMetadata(section: String, key: String, metadata: Any) {
        reportingProviders?.forEach { reportingProvider ->
            reportingProvider.addMetadata(section, key, metadata)
        }
    }

    internal fun load(context: Context) {
        component = ErrorReportingComponent2.builder().create(context)
        reportingProviders = component.getErrorReportingProviders()
    }

}
