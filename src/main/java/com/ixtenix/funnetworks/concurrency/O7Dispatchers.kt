package com.ixtenix.funnetworks.concurrency

import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asExecutor

/**
 * The app-wide dispatchers, from one [O7DispatchersDefaultProvider].
 */
object O7Dispatchers {

	/**
	 * Created once when the object is first used, so every caller shares its dispatchers.
	 */
	private val provider: O7DispatchersProvider = O7DispatchersDefaultProvider()

	val Main: CoroutineDispatcher
		get() = provider.main

	/** The single network thread, as an executor for Java callers. */
	@JvmStatic
	fun singleNetwork(): Executor = provider.singleNetwork.asExecutor()
}
