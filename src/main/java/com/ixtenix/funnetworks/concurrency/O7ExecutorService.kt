package com.ixtenix.funnetworks.concurrency

import java.util.concurrent.ExecutorService

/**
 * The app's executor service: runs on the pool it wraps.
 */
class O7ExecutorService(private val delegate: ExecutorService) : ExecutorService by delegate
