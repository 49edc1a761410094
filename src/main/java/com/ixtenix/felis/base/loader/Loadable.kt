package com.ixtenix.felis.base.loader

import android.content.Context

/**
 * An implementation that a Loader finds and hands the context to before returning it.
 */
interface Loadable {
    /**
     * Runs before the instance is returned, so set-up belongs here rather than in a constructor.
     */
    fun load(context: Context)
}
