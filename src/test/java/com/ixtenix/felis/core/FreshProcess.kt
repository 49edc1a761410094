package com.ixtenix.felis.core

import android.os.Looper
import com.ixtenix.felis.core.di.FelisCoreComponent
import com.ixtenix.talkingfriends.MainProxy
import com.ixtenix.talkingginger.Main
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Robolectric runs every test class in one process, where the program's once-a-process parts (the
 * core component FelisCore builds once; Main's instance count, by which only the first Main starts
 * the game) would keep what an earlier class's Application and Main left. A job test has reset run
 * before its Application starts and after its last test (@ClassRule rule()), and takes Main from
 * start.GameStart (or startMain, for a test that pauses it), so that they start as in a fresh process.
 */
object FreshProcess {

    @JvmStatic
    fun rule() = object : ExternalResource() {
        override fun before() = reset()
        override fun after() = reset()
    }

    @JvmStatic
    fun reset() {
        FelisCoreComponent::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        forgetMainInstances()
    }

    private fun forgetMainInstances() {
        MainProxy::class.java.getDeclaredField("instanceCount").apply { isAccessible = true }.setInt(null, 0)
    }

    /** Main as SplashActivity opens it, the first of its process; its controller pauses it. */
    @JvmStatic
    fun startMain(): ActivityController<Main> {
        forgetMainInstances()
        val main = Robolectric.buildActivity(Main::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return main
    }
}
