/*
 * Subclasses FileProvider with no added behaviour, under its own class name.
 */
package com.ixtenix.felis.errorreporting.internal

import androidx.core.content.FileProvider

class InternalErrorReportingFileProvider : FileProvider()
