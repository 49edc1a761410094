/*
 * Sends one agreement event through the privacy agreement SDK to a MockWebServer and checks the
 * recorded request. It checks the method, the path with app and channel ids, the JSON body's
 * fields, and the signature. The server address reaches the code through the ServerSetting system
 * property, which is set before the SDK is registered and cleared after each test.
 */
package com.quanorix.analytics;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.bradedex.demand.agreement.JkPrivacyAgreementSDK;
import com.bradedex.demand.agreement.util.AgreementUtils;
import com.bradedex.demand.agreement.util.PrivacyAgreementBuild;
import com.bradedex.demand.agreement.util.PrivacyAgreementToolSupport;
import com.quanorix.utils.ServerSetting;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Each test gets its own server, with a single success answer queued before the request is made.
 */
@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // The answer is enqueued before start, so the first request to arrive gets this success
        // body.
        server.enqueue(new MockResponse().setBody("{\"result\":true}"));
        server.start();
        // The property must be set before registerInit, so the SDK sends to this server.
        System.setProperty(ServerSetting.PROPERTY, server.url("/").toString());
        Application app = ApplicationProvider.getApplicationContext();
        // The tool support is static. Clearing it makes registerInit build a new one instead of
        // keeping one left by an earlier test in the same JVM.
        PrivacyAgreementToolSupport.toolSupport = null;
        JkPrivacyAgreementSDK.registerInit(app, new PrivacyAgreementBuild());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ServerSetting.PROPERTY);
        // The property is cleared before shutdown, so no later test sends to a server that is
        // gone.
        server.shutdown();
    }

    @Test
    public void anAgreementStepIsReportedSignedToTheEventEndpoint() throws Exception {
        // The agreement screen reports its steps (here "0": shown) as event 197.
        AgreementUtils.requestEvent("0", "2");

        // The report is sent off the test thread, so the test waits up to 10 s; null means nothing
        // arrived in that time.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull("no event arrived", request);
        assertEquals("POST", request.getMethod());
        // 10001 and 1 are the app id and channel id, and both appear again in the body.
        assertEquals("/v2/events/10001/1", request.getPath());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals(197, body.getInt("event_id"));
        assertEquals("0", body.getString("step_id"));
        assertEquals("2", body.getString("agreement_version"));
        assertEquals(10001, body.getInt("app_id"));
        assertEquals(1, body.getInt("channel_id"));
        assertEquals(ApplicationProvider.getApplicationContext().getPackageName(), body.getString("pkg_name"));
        // Signed with the app key over app id and the same seconds that are sent.
        long time = body.getLong("event_time_client");
        // The signature is HMAC-SHA1 with the app key over the app id followed by the sent
        // seconds, Base64-encoded. For time 42 the signed data would be "1000142".
        assertEquals(hmacSha1Base64("local-signing-key", "10001" + time), body.getString("signature"));
    }

    /**
     * Key and data are taken as UTF-8 bytes. commons-codec's encodeBase64 gives unchunked output,
     * so the result has no line breaks.
     */
    private static String hmacSha1Base64(String key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return new String(Base64.encodeBase64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    }
}
