package com.ixtenix.felis.testingtools

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixtenix.felis.billing.api.FelisBilling
import com.ixtenix.felis.navigation.FelisNavigation
import com.ixtenix.felis.testingtools.billing.BillingActivity
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import start.AudioTrackStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import com.ixtenix.felis.core.FreshProcess
import start.GameStart
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 7: the testing tools start as their init provider starts them and their billing screen lists billing's state. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [AudioTrackStandIn::class])
class TestingToolsScreensTest {

    companion object {
        @get:ClassRule @JvmStatic val freshProcess = FreshProcess.rule()
    }


    /**
     * Collects TextView texts depth-first in child order, so a value follows its label.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun billingScreenOpensThroughNavigationAndListsBillingState() {
        // the Application's start has started felis core and billing; the testing tools start
        // as their init provider starts them
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Built only for what its construction starts, as the init provider builds it.
        TestingToolsInitCallback(app)

        // The screen is opened by a felis navigation destination, as a debug menu of the game's
        // main screen would, with the navigation the game takes for Main.
        val host = GameStart.main()
        val root = FrameLayout(host)
        host.addContentView(root, ViewGroup.LayoutParams(480, 800))
        val navigation = FelisNavigation.getInstance(host)
        navigation.setupView(root)
        // Request code 1; the navigator's lambda starts BillingActivity from the host.
        navigation.createCustomNavigator<Unit> { host.startActivity(Intent(host, BillingActivity::class.java)) }
            .navigate(Unit, 1)
        shadowOf(Looper.getMainLooper()).idle()
        // Skips other started activities. first throws if BillingActivity never started.
        val started = generateSequence { shadowOf(host).nextStartedActivity }
            .first { it.component?.className == BillingActivity::class.java.name }

        // visible() attaches the window, so the screen's views exist to be found.
        val screen = Robolectric.buildActivity(BillingActivity::class.java, started).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Billing", screen.title)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // RecyclerView creates no item views until it is measured and laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        val shown = texts(list)

        assertTrue(shown.toString(), shown.containsAll(listOf("Implementation available", "Implementation", "Paid user", "com.ixtenix.talkingginger.toothpasteinfinitepack")))
        // The value follows its label in texts order.
        assertEquals(FelisBilling.isAvailable().toString(), shown[shown.indexOf("Implementation available") + 1])
        assertEquals("false", shown[shown.indexOf("Paid user") + 1])
    }
}
