/*
 * Wires a TtftvMrecAdDisplayController by hand, with one storage controller shared by its
 * registry, result processor and the test, and one GuavaTaskExecutor in both executor slots. An
 * anonymous MrecBaseAdAdapter logs each call the display makes into it in a StringBuilder. The
 * test stores the result, shows it into a container, waits for the show callback and checks the
 * view and the DISPLAYED state. It then closes the MREC and checks at once the expired state, the
 * hidden and emptied container and the exact order of adapter calls.
 */
package com.ixtenix.inventory.navidad.ads.mrec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecAdDisplayController;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecAdDisplayRegistry;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecAdStorageController;
import com.ixtenix.inventory.navidad.ads.mrec.ttftv.TtftvMrecAdUnitResult;
import com.ixtenix.inventory.navidad.ads.mrec.ui.MrecAdContainerChoreographer;
import com.ixtenix.inventory.navidad.core.NavidadTestSupport;
import com.ixtenix.inventory.navidad.core.adapters.dispatcher.BaseAdAdapterCallbackDispatcher;
import com.ixtenix.inventory.navidad.core.common.GuavaTaskExecutor;
import com.ixtenix.inventory.navidad.core.common.running.NonFullscreenContainerDisplayStateController;
import com.ixtenix.inventory.navidad.core.display.BaseAdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.display.DisplayContext;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;
import com.ixtenix.inventory.navidad.core.selection.O7AdsNavidadObserverManager;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;

import java.util.ArrayList;
import java.util.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The MREC is put into the app's container and closed again: expired, network told, container hidden. */
@RunWith(RobolectricTestRunner.class)
public class MrecAdFlowTest {

    @Test
    public void mrecIsShownInContainerThenClosed() throws InterruptedException {
        // Turns the default_video unit of the shared config into a ttftv_mrec unit of type mrec;
        // if the text does not match exactly, the config stays unchanged.
        String config = NavidadTestSupport.CONFIG.replace("default_video\",\"t\":\"video", "ttftv_mrec\",\"t\":\"mrec");
        NavidadTestSupport app = new NavidadTestSupport(config);
        GuavaTaskExecutor executor = new GuavaTaskExecutor("test");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        TtftvMrecAdStorageController storage = new TtftvMrecAdStorageController(app.appServices);
        // Both methods do nothing, so no lifecycle observer is registered.
        O7AdsNavidadObserverManager observers = new O7AdsNavidadObserverManager() {
            @Override public void addLifecycleObserver(Observer observer) { }
            @Override public void deleteLifecycleObserver(Observer observer) { }
        };
        // The argument order differs from the banner controller's: the processor comes before the
        // executors and storage after them.
        TtftvMrecAdDisplayController display = new TtftvMrecAdDisplayController(new TtftvMrecAdDisplayRegistry(storage),
                new BaseAdUnitResultProcessor<>(storage), executor, executor, storage, app.appServices, AdEventUtil.getInstance(),
                new MrecAdContainerChoreographer(), new NonFullscreenContainerDisplayStateController(), observers);
        // Records, in order, each call the display makes into the adapter; the final assertion
        // expects getAdView once and then closeAd once.
        StringBuilder sdk = new StringBuilder();
        View view = new View(activity);
        MrecBaseAdAdapter adapter = new MrecBaseAdAdapter("mrec-net", "test-network", false, 10, new ArrayList<>(),
                app.appServices, executor, new BaseAdAdapterCallbackDispatcher(app.appServices), 1.0) {
            @Override protected View getAdView() { sdk.append("view "); return view; }
            @Override public void closeAd() { sdk.append("close "); }
            // Never loads: the result is put straight into storage below.
            @Override protected void loadAd(Activity a) { }
            @Override protected void cleanupAdapter() { }
        };
        // Ties the adapter to the TTFTV_MREC unit the edited config declares.
        adapter.setRequestContext(NavidadTestSupport.requestContext(AdUnits.TTFTV_MREC));
        TtftvMrecAdUnitResult result = new TtftvMrecAdUnitResult(adapter);
        storage.addAdResult(result);

        // Unlike the banner controller, show takes the activity first.
        display.show(activity, new DisplayContext(container), app.showCallback());
        // Only the callback is awaited; the container is checked right after it.
        NavidadTestSupport.awaitMain(() -> app.heard.contains("shown mrec-net"));
        assertSame(view, container.getChildAt(0));
        assertEquals(AdUnitResultStates.DISPLAYED, result.getState());

        // close acts synchronously, so every check after it runs without waiting.
        display.close();
        assertEquals(AdUnitResultStates.EXPIRED, result.getState());
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        assertEquals("view close ", sdk.toString());
    }
}
