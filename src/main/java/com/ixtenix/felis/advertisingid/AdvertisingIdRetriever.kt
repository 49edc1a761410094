package com.ixtenix.felis.advertisingid

import android.content.Context
import com.ixtenix.felis.base.loader.Loadable

/**
 * Reads the device's advertising id; the implementation is found by the Loader, null when none is
 * registered.
 */
interface AdvertisingIdRetriever : Loadable {
    /**
     * May return null, so callers must handle a missing id.
     */
    fun retrieveInfo(context: Context): AdvertisingIdInfo?
}
