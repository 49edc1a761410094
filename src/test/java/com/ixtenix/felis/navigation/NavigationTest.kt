package com.ixtenix.felis.navigation

import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.navigation.factory.NavigationContextFactory
import com.ixtenix.felis.navigation.factory.NavigationImplFactory
import com.ixtenix.felis.navigation.factory.NavigationPolicyFactory
import dagger.internal.InstanceFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    private lateinit var activity: FragmentActivity
    private lateinit var navigation: Navigation

    /**
     * Navigation is built by its written-out factories, as NavigationComponentImpl joins them, and
     * set up in the activity's content view.
     */
    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val root = FrameLayout(activity)
        activity.setContentView(root)
        navigation = NavigationImplFactory.create(
            InstanceFactory.create(activity),
            NavigationContextFactory.create(InstanceFactory.create(activity)),
            NavigationPolicyFactory.create()
        ).get()
        navigation.setupView(root)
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
            true
        }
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
        assertFalse(navigation.popBackStack())

        navigation.addOnPopBackStackListener(activity) { true }
        assertTrue(navigation.popBackStack())

        assertFalse(navigation.hasDestination(Destination.JwVideoGalleryPlayer("m1")))
        navigation.navigate(Destination.DeepLink("felis://navigation/unknown"))
        assertEquals(navigation.getCurrentBackStackEntryId(), R.id.felis_navigation_start_destination)
    }
}
