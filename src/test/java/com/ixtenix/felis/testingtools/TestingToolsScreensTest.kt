package com.ixtenix.felis.testingtools

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixtenix.felis.billing.api.FelisBilling
import com.ixtenix.felis.billing.core.testLegacyDependencies
import com.ixtenix.felis.core.FelisCore
import com.ixtenix.felis.core.component.FelisCoreComponentImpl
import com.ixtenix.felis.core.di.FelisCoreComponent
import com.ixtenix.felis.navigation.factory.NavigationContextFactory
import com.ixtenix.felis.navigation.factory.NavigationImplFactory
import com.ixtenix.felis.navigation.factory.NavigationPolicyFactory
import com.ixtenix.felis.testingtools.billing.BillingActivity
import dagger.internal.InstanceFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 7: the testing tools start as their init provider starts them and their billing screen lists billing's state. */
@RunWith(RobolectricTestRunner::class)
class TestingToolsScreensTest {

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun billingScreenOpensThroughNavigationAndListsBillingState() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FelisCoreComponent.instance = FelisCoreComponentImpl.factory().create(app, app, testLegacyDependencies())
        FelisCore.initialize(app, testLegacyDependencies())
        FelisBilling.load(app)
        TestingToolsInitCallback(app)

        // The screen is opened by a felis navigation destination, as a game's debug menu would.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val root = FrameLayout(host)
        host.setContentView(root)
        val navigation = NavigationImplFactory.create(
            InstanceFactory.create(host),
            NavigationContextFactory.create(InstanceFactory.create(host)),
            NavigationPolicyFactory.create()
        ).get()
        navigation.setupView(root)
        navigation.createCustomNavigator<Unit> { host.startActivity(Intent(host, BillingActivity::class.java)) }
            .navigate(Unit, 1)
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(BillingActivity::class.java.name, started.component!!.className)

        val screen = Robolectric.buildActivity(BillingActivity::class.java, started).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Billing", screen.title)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        val shown = texts(list)

        assertTrue(shown.toString(), shown.containsAll(listOf("Properties", "Implementation available", "Implementation", "Paid user")))
        assertEquals(FelisBilling.isAvailable().toString(), shown[shown.indexOf("Implementation available") + 1])
        assertEquals("false", shown[shown.indexOf("Paid user") + 1])
    }
}
