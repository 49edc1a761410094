/*
 * Holds a DataFragment's loading state as a LiveData of DataResult. onViewCreated stores the
 * input, loads from the subclass's Flow and starts listening for connectivity, and reload forces a
 * new load. A network-available callback retries with the stored input. Each emitted Flow value
 * replaces the result, and failures are recorded as errors.
 */
package com.ixtenix.felis.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

abstract class DataViewModel<TInput, TData>(
        private val connectivityObserver: ConnectivityObserver
) : ViewModel() {

    private val _data = MutableLiveData<DataResult<TData>>()
    val data: LiveData<DataResult<TData>> = _data

    abstract fun getDataSource(input: TInput): Flow<TData>

    private var lastInput: TInput? = null

    private var loadJob: Job? = null

    fun onDestroyView() {
        connectivityObserver.removeListener(connectivityListener)
    }

    fun onViewCreated(input: TInput) {
        this.lastInput = input
        load(input)
        connectivityObserver.addListener(connectivityListener)
    }

    fun reload(input: TInput) {
        this.lastInput = input
        load(input, force = true)
    }

    private fun load(input: TInput, force: Boolean = false) {
        val currentValue = _data.value
        // Non-forced loads are skipped while any error-free value exists, including a load in
        // progress. When the network returns after a success, nothing happens; after a failure,
        // the load is retried.
        if (currentValue != null && currentValue.error == null && !force) return

        _data.value = DataResult(isLoading = true)

        // Cancelling the previous collection stops an older Flow from overwriting the results for
        // the new input.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            runCatching {
                getDataSource(input).collect { data ->
                    _data.value = DataResult(data = data)
                }
            }.onFailure { error ->
                if (error is CancellationException) return@onFailure
                // Keeps any data emitted earlier and adds the error. A cancellation of a replaced
                // job returns above, so it cannot mark the newer load as failed.
                _data.value = _data.value?.copy(error = error, isLoading = false) ?: DataResult(error = error)
            }
        }
    }

    private val connectivityListener = object : ConnectivityObserver.OnNetworkAvailableListener {
        override fun onNetworkAvailable() {
            // Reload data with cached input when network becomes available
            val input = requireNotNull(lastInput) { "input should be available at this point" }
            load(input)
        }
    }

    data class DataResult<T>(
            val data: T? = null,
            val error: Throwable? = null,
            val isLoading: Boolean = false
    )
}
