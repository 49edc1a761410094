/*
 * Starts a local HTTP server that answers the front door's requests by matching substrings of the
 * request path, records every request it receives, and points the app's server setting at itself
 * through a system property. Each dispatch reads its body field at request time, so tests may swap
 * the agreement, ad config or version bodies after start. registerApplication resets static state
 * an earlier test left before registering the application. waitFor drains the main looper so
 * replies from background requests are delivered. Tests call start first and shutdown at the end,
 * which removes the property again.
 */
package com.bradedex.demand;

import android.app.Application;
import android.os.Looper;

import com.bradedex.demand.agreement.Constant;
import com.bradedex.demand.agreement.JkPrivacyAgreementSDK;
import com.bradedex.demand.agreement.PrivacyAgreement;
import com.bradedex.demand.agreement.util.AgreementUtils;
import com.bradedex.demand.agreement.util.PrivacyAgreementBuild;
import com.bradedex.demand.agreement.util.PrivacyAgreementToolSupport;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanorix.utils.ServerSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The local server of the front door's tests (agreement and ad config, events, version check),
 * answering from the request's path, and the set-up the application does before FirstActivity.
 */
public final class FrontDoorServer {

    final MockWebServer server = new MockWebServer();
    /**
     * Requests arrive on the server's thread while tests read them on the test thread, hence a
     * copy-on-write list; it is never cleared, so it holds every request since start.
     */
    final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the dispatcher thread reads these bodies; a test may replace one (for
     * example adConfig) after start, and the next matching request gets the new body.
     */
    volatile String agreementConfig = "{\"agreement_switch\":true,\"agreement_version\":\"2\",\"agreement_content\":\"协议正文\"}";
    volatile String adConfig = "{\"result\":true,\"data\":{\"priority_configs\":[{\"ad_type\":\"4\",\"priority\":[{\"sub_type\":\"42\",\"sort\":\"1\"}]}]}}";
    volatile String version = "{\"version_code\":0}";

    public FrontDoorServer start() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String path = request.getPath();
                // Paths are tested in this order with contains, so a path holding more than one
                // key gets the first match's body; anything unmatched gets 404.
                if (path.contains("get-agreement-config")) {
                    return new MockResponse().setBody(agreementConfig);
                } else if (path.contains("get-ad-config")) {
                    return new MockResponse().setBody(adConfig);
                } else if (path.contains("version-update")) {
                    return new MockResponse().setBody(version);
                } else if (path.contains("/events/")) {
                    return new MockResponse().setBody("{\"result\":true}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // server.url("/") gives the base address ending in a slash, which is what the property
        // holds until shutdown.
        System.setProperty(ServerSetting.PROPERTY, server.url("/").toString());
        return this;
    }

    public void shutdown() throws Exception {
        // Clearing the property leaves the setting unset until the next test's start sets it
        // again.
        System.clearProperty(ServerSetting.PROPERTY);
        server.shutdown();
    }

    /**
     * Returns the earliest recorded request whose path contains pathPart, or null; if the ad
     * config was asked twice, "get-ad-config" finds the first.
     */
    RecordedRequest request(String pathPart) {
        for (RecordedRequest r : requests) {
            if (r.getPath().contains(pathPart)) {
                return r;
            }
        }
        return null;
    }

    /** The step ids of the agreement events the event endpoint received. */
    List<String> eventSteps() {
        List<String> steps = new ArrayList<>();
        for (RecordedRequest r : requests) {
            if (r.getPath().contains("/events/")) {
                // clone() reads a copy of the body buffer, so the recorded body stays readable for
                // later calls; a body that is not a JSON object makes getAsJsonObject throw.
                JsonObject body = JsonParser.parseString(r.getBody().clone().readUtf8()).getAsJsonObject();
                // An event without step_id adds "", keeping one entry per event request in arrival
                // order.
                steps.add(body.has("step_id") ? body.get("step_id").getAsString() : "");
            }
        }
        return steps;
    }

    /** What the application does in onCreate: registers itself and the permissions to ask. */
    static void registerApplication(Application app, String[] permissions) {
        // Nulls the singletons and resets the flags so each test registers on fresh statics, not
        // on what an earlier test left.
        PrivacyAgreement.mPrivacyAgreement = null;
        PrivacyAgreementToolSupport.toolSupport = null;
        JkPrivacyAgreementSDK.applicationListenerList = null;
        AgreementUtils.requestExecutor = null;
        FirstActivity.mMyHandler = null;
        Constant.SHOW_AGREEMENT = false;
        Constant.isOpenGame = false;
        Constant.isFinishPrivacyAgreement = false;
        Constant.isOpenWebView = false;
        Constant.AD_CONFIG = 0;
        PrivacyAgreementBuild build = new PrivacyAgreementBuild();
        build.setPermissions(permissions);
        JkPrivacyAgreementSDK.registerInit(app, build);
    }

    /** Runs the main looper until the condition holds (background requests answer meanwhile). */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Each round idles the looper, checks, then sleeps 20 ms, so there are at most about 30000
        // / 20 = 1500 rounds within the 30-second wall-clock deadline.
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // Reached only if the condition never held; fail throws an AssertionError naming what was
        // awaited.
        fail("timed out waiting for " + what);
    }
}
