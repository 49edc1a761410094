package com.ixtenix.funnetworks.concurrency

import java.util.concurrent.Executors
import kotlin.math.max
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * Default implementation of [O7DispatchersProvider] that creates each dispatcher lazily on first use
 */
class O7DispatchersDefaultProvider : O7DispatchersProvider {

	/**
	 * General purpose dispatcher for blocking work (reading/writing) that needs more throughput
	 */
	override val worker: CoroutineDispatcher by lazy {
		// Sized to the processor count but never fewer than two threads, so a single-core device
		// still gets parallel work.
		createDispatcher("M-worker", max(2, Runtime.getRuntime().availableProcessors()))
	}

	/**
	 * General purpose dispatcher for blocking work (reading/writing) that needs only one thread
	 */
	override val singleWorker: CoroutineDispatcher by lazy {
		createDispatcher("Worker", 1)
	}

	/**
	 * Dispatcher for network work that needs more throughput
	 */
	override val network: CoroutineDispatcher by lazy {
		createDispatcher("M-network", 4)
	}

	/**
	 * Dispatcher for network work that needs only one thread.
	 */
	override val singleNetwork: CoroutineDispatcher by lazy {
		createDispatcher("Network", 1)
	}

	/**
	 * Dispatcher for low-level storage work that needs more throughput
	 */
	override val storage: CoroutineDispatcher by lazy {
		createDispatcher("M-storage", 2)
	}

	/**
	 * Dispatcher for storage that needs only one thread.
	 */
	override val singleStorage: CoroutineDispatcher by lazy {
		createDispatcher("Storage", 1)
	}

	/**
	 * The main/ui thread.
	 */
	override val main: CoroutineDispatcher by lazy {
		Dispatchers.Main
	}

	/**
	 * Each call builds a new fixed pool whose threads are named "o7" plus the prefix and a
	 * counter. The pool is never shut down here, so the lazy properties make sure each pool is
	 * created at most once per provider instance.
	 */
	private fun createDispatcher(namePrefix: String, threads: Int): CoroutineDispatcher =
			O7ExecutorService(Executors.newFixedThreadPool(threads, CustomThreadFactory("o7${namePrefix}-%d")))
					.asCoroutineDispatcher()
}
