package com.ixtenix.funnetworks.concurrency

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The dispatchers the app runs its background work on, by kind of work.
 */
interface O7DispatchersProvider {
	val worker: CoroutineDispatcher
	val singleWorker: CoroutineDispatcher
	val network: CoroutineDispatcher
	/**
	 * singleNetwork is the one network thread, so work put on it runs one task at a time.
	 */
	val singleNetwork: CoroutineDispatcher
	val storage: CoroutineDispatcher
	val singleStorage: CoroutineDispatcher
	val main: CoroutineDispatcher
}
