package com.ixtenix.felis.errorreporting

import com.ixtenix.felis.base.loader.Loadable

/**
 * One error reporting backend; the Loader finds each registered one and FelisErrorReporting fans
 * every call out to all of them.
 */
interface FelisErrorReportingProvider : Loadable {

    fun reportNonFatalError(throwable: Throwable)

    fun reportBreadcrumb(message: String)

    fun reportBreadcrumbWithMetadata(
        message: String,
        metadata: Map<String, Any>,
        type: FelisErrorReportingBreadcrumbType
    )

    /**
     * throwable may be null, so logs can be sent without an error.
     */
    fun sendLogs(throwable: Throwable?, endApplication: Boolean)

    fun addMetadata(section: String, metadata: Map<String, Any>)

    /**
     * Adds one key to a section, while the overload above adds a whole map.
     */
    fun addMetadata(section: String, key: String, metadata: Any)
}
