package com.quanorix;

/** Told on the main thread whether the plugin loaded (PluginManager). */
public interface LoaderListener {
    void onLoadSuccess();

    void onLoadFail();
}
