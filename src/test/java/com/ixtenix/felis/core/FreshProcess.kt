package com.ixtenix.felis.core

import com.ixtenix.felis.core.di.FelisCoreComponent
import org.junit.rules.ExternalResource
import start.GameStart

/**
 * Robolectric runs every test class in one process, where the program's once-a-process parts (the
 * core component FelisCore builds once, and what start.GameStart forgets) would keep what an earlier
 * class's Application and Main left. A job test has reset run before its Application starts and after
 * its last test (@ClassRule rule()), and takes Main from start.GameStart.
 */
object FreshProcess {

    @JvmStatic
    fun rule() = object : ExternalResource() {
        override fun before() = reset()
        override fun after() = reset()
    }

    @JvmStatic
    fun reset() {
        // Nulls the private static instance by reflection. The next FelisCore start then builds a
        // new component instead of reusing an earlier class's.
        FelisCoreComponent::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        GameStart.newProcess()
    }
}
