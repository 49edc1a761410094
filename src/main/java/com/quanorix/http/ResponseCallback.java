package com.quanorix.http;

/** The answer of an HttpClient request, on OkHttp's thread. */
public interface ResponseCallback {
    void onSuccess(String response);

    /** A failed request: the HTTP status, or -1 when no answer came. */
    default void onFailure(int code, String message) {
    }
}
