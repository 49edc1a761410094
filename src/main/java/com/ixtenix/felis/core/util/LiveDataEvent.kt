/*
 * A MutableLiveData that hands each value set on it to registered observers at most once. Every
 * observer is wrapped in an ObserverProxy that carries a pending flag. setValue marks every proxy
 * pending before dispatch, and a proxy forwards only while pending, clearing the flag as it does.
 * postValue reposts to the main looper and then goes through setValue.
 */
package com.ixtenix.felis.core.util

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class LiveDataEvent<T> : MutableLiveData<T>() {

    private val observers: ArrayList<ObserverProxy<T>> = ArrayList()
    private val handler: Handler = Handler(Looper.getMainLooper())

    // Forwards a value only once after it has been marked pending by setValue.
    class ObserverProxy<T>(val observer: Observer<in T>) : Observer<T> {
        // Starts false, so a newly added observer does not receive the value already held when it
        // subscribes.
        private var pending: Boolean = false
        override fun onChanged(t: T) {
            if (pending) {
                pending = false
                observer.onChanged(t)
            }
        }

        fun setPending(value: Boolean) {
            pending = value
        }

        fun isPending(): Boolean = pending
    }

    private fun createProxy(observer: Observer<in T>): Observer<T> {
        return ObserverProxy(observer).apply {
            observers.add(this)
        }
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, createProxy(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(createProxy(observer))
    }

    /**
     * Accepts either a proxy or the observer it wraps; the wrapped one is looked up to find the
     * proxy that LiveData actually holds.
     */
    override fun removeObserver(observer: Observer<in T>) {
        if (observer is ObserverProxy<*>) {
            observers.remove(observer)
            super.removeObserver(observer)
            return
        }

        observers
            .firstOrNull { it.observer == observer }
            ?.let {
                observers.remove(it)
                super.removeObserver(it)
            }
    }

    override fun postValue(value: T) {
        handler.post {
            setValue(value)
        }
    }

    override fun setValue(value: T) {
        observers.forEach {
            it.setPending(true)
        }
        super.setValue(value)
    }
}
