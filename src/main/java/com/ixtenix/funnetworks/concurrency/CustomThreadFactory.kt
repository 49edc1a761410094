package com.ixtenix.funnetworks.concurrency

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Makes threads named by the format with a running counter, e.g. "o7Network-%d" gives o7Network-1.
 */
class CustomThreadFactory(private val nameFormat: String) : ThreadFactory {

	/**
	 * Starts at 1 and is atomic, so concurrent calls still get distinct numbers.
	 */
	private val counter = AtomicInteger(1)

	override fun newThread(runnable: Runnable): Thread =
		Thread(runnable, String.format(nameFormat, counter.getAndIncrement()))
}
