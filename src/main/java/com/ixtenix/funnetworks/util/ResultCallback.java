package com.ixtenix.funnetworks.util;

/**
 * Receives the result of an asynchronous lookup once it is known.
 */
public interface ResultCallback<T> {
    void onComplete(T result);
}
