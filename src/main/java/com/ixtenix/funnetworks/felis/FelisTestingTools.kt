/*
 * Starts the optional testing-tools module through reflection, and only for build types below 2.
 */
package com.ixtenix.funnetworks.felis

import android.content.Context
import com.ixtenix.funnetworks.AppConfig

class FelisTestingTools {
    companion object {
        @JvmStatic
        fun initialize(context: Context) {
            // Testing tools are only loaded for build types below 2; the module may be absent
            if (AppConfig.o7BuildType >= 2) {
                return
            }
            try {
                val clazz =
                    Class.forName("com.ixtenix.felis.testingtools.TestingTools")
                // Reads the static INSTANCE singleton (Field.get ignores the receiver for a static
                // field) and calls its initialize(Context); any failure, including a missing
                // class, is swallowed.
                val instanceField = clazz.getField("INSTANCE")
                val instance = instanceField[clazz]
                val method = clazz.getDeclaredMethod("initialize", Context::class.java)
                method.invoke(instance, context)
            } catch (ignore: Throwable) {
            }
        }
    }
}
