/*
 * Supplies the shared SLF4J logger named "felis" when invoked as a function.
 */
package com.ixtenix.felis.base.utils

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object FelisLoggerFactory : () -> Logger {
    override fun invoke(): Logger = LoggerFactory.getLogger("felis")
}
