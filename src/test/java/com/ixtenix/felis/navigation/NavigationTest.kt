package com.ixtenix.felis.navigation

import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import start.AudioTrackStandIn
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import com.ixtenix.felis.core.FreshProcess
import start.GameStart
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [AudioTrackStandIn::class])
class NavigationTest {

    /**
     * The class rule gives this class a felis core of its own.
     */
    companion object {
        @get:ClassRule @JvmStatic val freshProcess = FreshProcess.rule()
    }


    private lateinit var activity: FragmentActivity
    private lateinit var navigation: Navigation

    /**
     * The navigation the game takes for its main screen (FelisNavigation, as BaseScene asks it),
     * set up in a view of Main as the program starts it.
     */
    @Before
    fun setUp() {
        // Main as the program starts it, so FelisNavigation finds its host.
        activity = GameStart.main()
        val root = FrameLayout(activity)
        // A fixed size gives the navigation's view a layout on the JVM.
        activity.addContentView(root, ViewGroup.LayoutParams(480, 800))
        navigation = FelisNavigation.getInstance(activity)
        navigation.setupView(root)
        // Runs the work posted by setupView before any test navigates.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Job 7: a custom screen opens through felis navigation, the state listeners hear it open and
     * close, and its result reaches the listener with the request code it was opened with.
     */
    @Test
    fun customScreenOpensClosesAndDeliversItsResult() {
        val states = mutableListOf<Boolean>()
        val shown = mutableListOf<String>()
        val results = mutableListOf<String>()
        navigation.addOnStateChangeListener(activity) { isOpen -> states += isOpen }
        navigation.addOnResultListener(activity) { requestCode, resultCode, bundle ->
            results += "$requestCode/$resultCode/${bundle?.getString("picked")}"
            // Returning true claims the result.
            true
        }
        // The lambda receives the args given to navigate; the request code goes to the result
        // listener.
        val navigator = navigation.createCustomNavigator<String> { args -> shown += args }

        navigator.navigate("billing", 7)
        shadowOf(Looper.getMainLooper()).idle()
        navigator.close(1, Bundle().apply { putString("picked", "product-a") })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("billing"), shown)
        assertEquals(listOf(true, false), states)
        assertEquals(listOf("7/1/product-a"), results)
    }

    /**
     * Back is offered to the listeners first; at the start destination nothing is popped; a deep
     * link the graph lacks is not followed.
     */
    @Test
    fun backAndUnknownDeepLinksAreRefusedAtTheStart() {
        // With no listener at the start destination there is nothing to pop, so this returns
        // false.
        assertFalse(navigation.popBackStack())

        // A listener that returns true takes the back, so popBackStack reports true although
        // nothing was popped.
        navigation.addOnPopBackStackListener(activity) { true }
        assertTrue(navigation.popBackStack())

        assertFalse(navigation.hasDestination(Destination.JwVideoGalleryPlayer("m1")))
        navigation.navigate(Destination.DeepLink("felis://navigation/unknown"))
        // The unknown deep link leaves the start destination on top.
        assertEquals(navigation.getCurrentBackStackEntryId(), R.id.felis_navigation_start_destination)
    }
}
