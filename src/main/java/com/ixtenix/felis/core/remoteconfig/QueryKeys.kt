/*
 * Holds one private string constant, visible only inside this object.
 */
package com.ixtenix.felis.core.remoteconfig

object QueryKeys {
    private const val paramKey = "nAC"

}
