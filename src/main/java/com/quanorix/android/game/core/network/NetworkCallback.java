/*
 * Receives the outcome of OkHttpManger.sendRequest: onBefore gets the built request, then
 * onFailure or onSuccess, followed by onAfter; the last two default to doing nothing.
 */
package com.quanorix.android.game.core.network;

import android.os.Bundle;

import okhttp3.Request;

public abstract class NetworkCallback<T> {

    public abstract void onFailure(int code, String error, Bundle bundle);

    public abstract void onSuccess(T t, Bundle bundle);

    public void onBefore(Request r){};

    public void onAfter(){};
}
