package com.ixtenix.felis.base.utils

import org.slf4j.Logger

/**
 * The "felis" logger, for any class that logs.
 */
fun Any.logger(): Logger = FelisLoggerFactory()
