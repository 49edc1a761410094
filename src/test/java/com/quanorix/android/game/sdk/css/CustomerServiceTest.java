/*
 * Sets the config and current-user values as ModuleManager.setConfig would, and points the service
 * at a MockWebServer through the ServerSetting property. The test then drives the home and
 * my-ticket presenters with small view classes that store what they are shown in an
 * AtomicReference. The dispatcher records every request, so a test can find the one it made by
 * path. Results arrive off the test thread, so waitFor idles the main looper and sleeps until the
 * view holds something.
 */
package com.quanorix.android.game.sdk.css;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.quanorix.android.game.core.helper.ApplicationContextHelper;
import com.quanorix.android.game.sdk.css.base.IBaseView;
import com.quanorix.android.game.sdk.css.config.ConfigWrapper;
import com.quanorix.android.game.sdk.css.mvp.home.HomePresenter;
import com.quanorix.android.game.sdk.css.mvp.home.IHomeView;
import com.quanorix.android.game.sdk.css.mvp.mine.IMineTicketView;
import com.quanorix.android.game.sdk.css.mvp.mine.MineTicketPresenter;
import com.quanorix.android.game.sdk.css.network.bean.FaqTypeBean;
import com.quanorix.android.game.sdk.css.network.bean.MineTicketBean;
import com.quanorix.android.game.sdk.css.runtime.CurrentUser;
import com.quanorix.utils.ServerSetting;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the customer service screens rest on (CustomerServiceScreensTest goes through the
 * screens): how every request is signed, and what a server error shows; configured as
 * ModuleManager.setConfig configures it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CustomerServiceTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Copy-on-write, because the server's thread adds requests while request() iterates over them
     * on the test thread.
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /**
     * Built in setUp after the config is set; every fake view returns it as its activity.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Records each request and answers it fresh, so any number of requests get a scripted
        // answer.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                return new MockResponse().setBody(answer(request));
            }
        });
        server.start();
        // Set before any presenter builds a request, so requests go to this server.
        System.setProperty(ServerSetting.PROPERTY, server.url("/").toString());
        Application app = ApplicationProvider.getApplicationContext();
        ApplicationContextHelper.getInstance().setApplicationContext(app);
        // As ModuleManager.setConfig stores the game's parameters.
        ConfigWrapper.getInstance().put(4, true);
        // The values under 3, 1 and 2 come back in the assertions as the signing key, the app id
        // and the path's last segment.
        ConfigWrapper.getInstance().put(3, "local-signing-key");
        ConfigWrapper.getInstance().put(1, "10001");
        ConfigWrapper.getInstance().put(2, "1");
        // This value later appears in the Authorization header as the bearer token.
        CurrentUser.getInstance().put(1, "session-token");
        CurrentUser.getInstance().put(2, 1);
        CurrentUser.getInstance().put(4, "1");
        CurrentUser.getInstance().put(3, "1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ServerSetting.PROPERTY);
        server.shutdown();
    }

    /** The server: {code, message, data} answers, data from the request. */
    private String answer(RecordedRequest request) {
        // Every answer has code 0 and message ok. Only a faq-type-list path gets a list of two
        // types as data; other paths get an empty string. A JSON failure gives code -1 with the
        // exception text.
        String path = request.getPath();
        Object data = "";
        try {
            if (path.contains("faq-type-list")) {
                data = new JSONArray("[{\"id\":1,\"type_name\":\"账号\",\"weight\":1},{\"id\":2,\"type_name\":\"充值\",\"weight\":5}]");
            }
            return new JSONObject().put("code", 0).put("message", "ok").put("data", data).toString();
        } catch (Exception e) {
            return "{\"code\":-1,\"message\":\"" + e + "\"}";
        }
    }

    /**
     * Returns the first recorded request whose path contains the part, and fails the test if there
     * is none.
     */
    private RecordedRequest request(String pathPart) {
        for (RecordedRequest r : requests) {
            if (r.getPath().contains(pathPart)) {
                return r;
            }
        }
        fail("no request to " + pathPart);
        // fail always throws; this return only satisfies Java's rule that the method returns a
        // value.
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 30 s deadline, checked before each idle and sleep.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Shared base of the fake views. Each one reports the test's activity as still running, and
     * stores an error tip with an "error: " prefix so a test can tell it from a list result.
     */
    private abstract class View implements IBaseView {
        final AtomicReference<Object> shown = new AtomicReference<>();

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public boolean isActivityFinishing() {
            return false;
        }

        @Override
        public void showErrorTips(String info) {
            shown.set("error: " + info);
        }
    }

    private class Home extends View implements IHomeView {
        @Override
        public void showFaqTypeListSuccess(List<FaqTypeBean> faqTypeBeans) {
            shown.set(faqTypeBeans);
        }
    }

    private class Mine extends View implements IMineTicketView {
        @Override
        public void showMineTicketListSuccess(List<MineTicketBean> list) {
            shown.set(list);
        }

        @Override
        public void showMineTicketListFailed(int code, String message) {
            shown.set("failed " + code);
        }
    }

    /**
     * Takes the shown value and clears it, so the same view can be awaited again for its next
     * result.
     */
    @SuppressWarnings("unchecked")
    private static <T> T await(AtomicReference<Object> shown) throws InterruptedException {
        waitFor(() -> shown.get() != null);
        return (T) shown.getAndSet(null);
    }

    @Test
    public void everyRequestIsSignedWithTheAppKeyOverAppIdAndSecondsAndCarriesTheToken() throws Exception {
        Home home = new Home();
        new HomePresenter(home).getFaqTypeList();
        await(home.shown);
        RecordedRequest request = request("faq-type-list");
        // Only the path is compared; any query string is removed first.
        assertEquals("/v1/sdk/ticket/faq-type-list/10001/1", request.getPath().replaceAll("\\?.*", ""));
        String time = request.getHeader("event_time_client");
        assertEquals("10001", request.getHeader("app_id"));
        // The signed data is the app id followed by the seconds sent in the event_time_client
        // header.
        assertEquals(hmacSha1Base64("local-signing-key", "10001" + time), request.getHeader("signature"));
        assertEquals("Bearer session-token", request.getHeader("Authorization"));
    }

    @Test
    public void aServerErrorCodeReachesTheScreenAsItsMessage() throws Exception {
        // Replaces the recording dispatcher for this test. Every request now gets code 1002 and
        // the server's message, and nothing is recorded.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":1002,\"message\":\"登录已过期\"}");
            }
        });
        Home home = new Home();
        new HomePresenter(home).getFaqTypeList();
        // The home view receives the server's message as an error tip.
        assertEquals("error: 登录已过期", await(home.shown));
        Mine mine = new Mine();
        new MineTicketPresenter(mine).getMineTicketList(1, 10);
        // The my-ticket view gets its own failure callback, built from the code alone.
        assertEquals("failed 1002", await(mine.shown));
    }

    /**
     * Same computation as in the signing test: UTF-8 key and data, unchunked Base64 of the
     * HMAC-SHA1.
     */
    private static String hmacSha1Base64(String key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return new String(Base64.encodeBase64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    }
}
