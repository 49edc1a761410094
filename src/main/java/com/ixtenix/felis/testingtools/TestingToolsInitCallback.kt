/*
 * Callback object that initializes TestingTools when invoked with a Context; the context itself
 * goes unused.
 */
package com.ixtenix.felis.testingtools

import android.content.Context

object TestingToolsInitCallback : (Context) -> Unit {

    override fun invoke(context: Context) {
        initializeTestingTools(context)
    }

    private fun initializeTestingTools(context: Context) {
        // Init Testing Tools
        TestingTools.initialize()
    }
}
