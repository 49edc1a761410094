/*
 * Exposes FelisErrorReporting.load as a plain (Context) -> Unit by delegating to the bound method
 * reference.
 */
package com.ixtenix.felis.errorreporting

import android.content.Context

internal class ErrorReportingLoader(reporting: FelisErrorReporting) :
    (Context) -> Unit by reporting::load
