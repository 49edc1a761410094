package start;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.ixtenix.engine.Engine;
import com.ixtenix.felis.core.di.FelisCoreComponent;
import com.ixtenix.funnetworks.agegate.AgeGateInfo;
import com.ixtenix.funnetworks.consent.ConsentTool;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.gui.view.agegate.AgeGateDialog;
import com.ixtenix.talkingginger.Main;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import okhttp3.mockwebserver.MockWebServer;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Main as SplashActivity opens it, as the first main screen of a new process. Robolectric keeps
 * static fields from one test to the next, where a new process has none: MainProxy's instance
 * count (only the first Main of a process sets the game up), the event bus and its listeners, the engine, the consent tool made
 * on an earlier test's application and the grid the age gate parsed. Each start forgets them here.
 */
public final class GameStart {

    private GameStart() {
    }

    /** What the process kept in statics goes, as in a new process. */
    public static void newProcess() {
        set(MainProxy.class, "instanceCount", 0);
        set(ConsentTool.class, "instance", null);
        set(AgeGateInfo.class, "cachedGrid", null);
        set(EventBus.class, "instance", null);
        // The engine goes last, after the statics that refer to the game are cleared.
        Engine.killEngine();
    }

    /** Main set up in a new process, the main looper then run for the given time. */
    public static ActivityController<Main> controller(Duration idle) {
        newProcess();
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        // idleFor runs every main-looper task that falls due within the given time, delayed ones
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(idle);
        return controller;
    }

    public static Main main() {
        // Three seconds of looper time, enough for what main() callers expect to have started.
        return controller(Duration.ofSeconds(3)).get();
    }

    /** The device online through Wi-Fi. */
    public static void onWifi() {
        Context app = ApplicationProvider.getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The capabilities are set on the network Robolectric reports as active, which is the one
        // the app looks up.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    /** Online through Wi-Fi, the felis servers (remote config among them) at the local server. */
    public static void online(MockWebServer server) {
        onWifi();
        String url = server.url("/").toString().replaceAll("/$", "");
        FelisCoreComponent.Companion.getInstance().getServiceDiscovery().setUrlOverrideDelegate(() -> url);
    }

    /** The first start asks the age (dialog -28) over the paused game; the user confirms it. */
    public static void answerAgeGate() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The click happens only when the newest dialog is a showing age gate. Otherwise nothing
        // happens, so the method can be called on every start.
        if (dialog instanceof AgeGateDialog && dialog.isShowing()) {
            dialog.findViewById(com.ixtenix.talkingfriends.R.id.ageGateConfirmButton).performClick();
        }
    }

    /**
     * Only static fields: the receiver is null. A renamed field fails the run as an
     * AssertionError.
     */
    private static void set(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
