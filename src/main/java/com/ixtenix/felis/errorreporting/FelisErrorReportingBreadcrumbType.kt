package com.ixtenix.felis.errorreporting

/**
 * Kind of a breadcrumb with metadata; Manual marks one the app leaves itself.
 */
enum class FelisErrorReportingBreadcrumbType {
    /**
     * The only value, so every breadcrumb with metadata is reported as Manual.
     */
    Manual
}
