/*
 * Reads build information for the hosting app. The build type comes from an integer resource
 * looked up by name. The devel-backend flag comes from reflectively calling a static method on a
 * class that may be absent at runtime.
 */
package com.ixtenix.felis.testingtools

import android.content.Context
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.di.annotation.ModuleScope
import java.lang.reflect.Method
import javax.inject.Inject

@ModuleScope
class SabretoothUtils @Inject constructor(private val context: Context) {

    val isDevelBeEnabled: Boolean
        get() = debugMethod?.invoke(null, context) == true

    val buildType: BuildType by lazy {
        val resources = context.resources
        val identifier = resources.getIdentifier("sab_build_type", "integer", context.packageName)
        val type = if (identifier != 0) BuildType.fromValue(resources.getInteger(identifier)) else BuildType.UNKNOWN
        logger().info("Detected Sabretooth build type: '$type'")
        type
    }

    private val debugMethod: Method? by lazy {
        try {
            val debugUtilsClass = Class.forName("com.ixtenix.funnetworks.util.DebugUtils")
            debugUtilsClass.getDeclaredMethod("useDevelBeConfiguration", Context::class.java)
        } catch (e: Exception) {
            logger().info("Can not call Sabretooth (useDevelBeConfiguration())")
            null
        }
    }
}
