package com.bradedex.demand;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.bradedex.demand.agreement.Constant;
import com.bradedex.demand.agreement.PrivacyAgreementActivity;
import com.bradedex.demand.agreement.util.AgreementUtils;
import com.bradedex.demand.agreement.util.PrivacyAgreementToolSupport;
import com.bradedex.privacy.agreement.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.commons.codec.binary.Base64;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules the first start rests on: which start sees the agreement, how requests are signed. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AgreementRulesTest {

    /**
     * Class name of the game's first screen, which is started whenever no agreement is shown.
     */
    private static final String GAME = "com.ixtenix.talkingginger.SplashActivity";

    private FrontDoorServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new FrontDoorServer().start();
        app = ApplicationProvider.getApplicationContext();
        // Resets the statics left by the last test and registers again, as the application's
        // onCreate would.
        FrontDoorServer.registerApplication(app, null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * A false value under a version marks that version accepted, not to be shown again. commit
     * writes synchronously, so FirstActivity reads these values.
     */
    private void oldUserWhoAccepted(String version, long agreementTime) {
        app.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE).edit()
                .putBoolean(version, false).putBoolean("OldUser", true).putLong("agreementTime", agreementTime).commit();
    }

    private Intent firstScreenAfterStart() throws Exception {
        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
        // Requests run on background threads, so this polls until FirstActivity starts a screen.
        FrontDoorServer.waitFor("a screen", () -> shadowOf(first.get()).peekNextStartedActivity() != null);
        return shadowOf(first.get()).getNextStartedActivity();
    }

    @Test
    public void aNewAgreementVersionIsShownAgainAsAnUpdateOnceTheIntervalHasPassed() throws Exception {
        // Accepted 25 hours ago and version 3 on the server: the interval has passed, so the
        // agreement is offered again with the update title.
        oldUserWhoAccepted("2", System.currentTimeMillis() - 25 * 3600_000L);
        server.agreementConfig = "{\"agreement_switch\":true,\"agreement_version\":\"3\"}";
        Intent intent = firstScreenAfterStart();
        assertEquals(PrivacyAgreementActivity.class.getName(), intent.getComponent().getClassName());
        PrivacyAgreementActivity agreement = Robolectric.buildActivity(PrivacyAgreementActivity.class, intent).setup().get();
        FrontDoorServer.waitFor("the title", () ->
                "用户协议及隐私政策更新".equals(((TextView) agreement.findViewById(R.id.agreement_title_tv)).getText().toString()));
    }

    @Test
    public void withinTheIntervalOrWithTheSwitchOffTheGameStartsWithoutTheAgreement() throws Exception {
        // Accepted one hour ago: still within the interval, so version 3 is not shown yet.
        oldUserWhoAccepted("2", System.currentTimeMillis() - 3600_000L);
        server.agreementConfig = "{\"agreement_switch\":true,\"agreement_version\":\"3\"}";
        assertEquals(GAME, firstScreenAfterStart().getComponent().getClassName());

        // A fresh start with both preference files cleared. With the switch off, even a new user
        // goes straight to the game.
        FrontDoorServer.registerApplication(app, null);
        app.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE).edit().clear().commit();
        app.getSharedPreferences("bradedexAgreement", Context.MODE_PRIVATE).edit().clear().commit();
        server.agreementConfig = "{\"agreement_switch\":false}";
        assertEquals(GAME, firstScreenAfterStart().getComponent().getClassName());
    }

    @Test
    public void theAdConfigPicksTheSplashOrderAndAFailedAnswerKeepsTheLocalOne() throws Exception {
        oldUserWhoAccepted("2", System.currentTimeMillis());
        // Both splash entries share sort 3.
        server.adConfig = "{\"result\":true,\"data\":{\"priority_configs\":[{\"ad_type\":\"4\",\"priority\":"
                + "[{\"sub_type\":\"41\",\"sort\":\"3\"},{\"sub_type\":\"42\",\"sort\":\"3\"}]}]}}";
        Constant.AD_CONFIG = 5;
        firstScreenAfterStart();
        // No entry stands at its own place: the setting is left as it was.
        assertEquals(5, Constant.AD_CONFIG);

        FrontDoorServer.registerApplication(app, null);
        // An empty priority list means no splash entries, which sets AD_CONFIG to -1.
        server.adConfig = "{\"result\":true,\"data\":{\"priority_configs\":[]}}";
        firstScreenAfterStart();
        assertEquals(-1, Constant.AD_CONFIG);

        FrontDoorServer.registerApplication(app, null);
        Constant.AD_CONFIG = 2;
        // A failed answer is expected to leave 0, not the 2 set just before.
        server.adConfig = "{\"result\":false}";
        firstScreenAfterStart();
        assertEquals(0, Constant.AD_CONFIG);
    }

    @Test
    public void requestsAreSignedWithTheAppKeyOverAppIdAndTimeOnly() throws Exception {
        Map<String, String> extra = new LinkedHashMap<>();
        extra.put("app_version", "1.0");
        // getStrJson adds app_id and event_time_client next to the extras it is given.
        JsonObject body = JsonParser.parseString(AgreementUtils.getStrJson(extra)).getAsJsonObject();
        String appId = body.get("app_id").getAsString();
        String time = body.get("event_time_client").getAsString();
        assertEquals("10001", appId);
        assertEquals("1.0", body.get("app_version").getAsString());
        // The signature is the Base64 of an HMAC-SHA1 over the app id followed by the time. For
        // app id 10001 and time T the signed text is "10001" + T, and the extras are left out.
        assertEquals(hmacSha1Base64("local-signing-key", appId + time), body.get("signature").getAsString());
        assertEquals(PrivacyAgreementToolSupport.init().signaTure(appId + time), body.get("signature").getAsString());
    }

    @Test
    public void theTestSwitchSendsToTheTestPathAndAFailedRequestGivesNull() throws Exception {
        // With "t" the path gets a v2 prefix, and the app id and 1 are appended, as the path check
        // below shows.
        String answer = AgreementUtils.doPost("t", "commonServer/app-config/get-ad-config/",
                AgreementUtils.HttpMethod.POST, AgreementUtils.getStrJson(null));
        // The answer comes back as the body followed by a newline.
        assertEquals(server.adConfig + "\n", answer);
        assertEquals("/v2/commonServer/app-config/get-ad-config/10001/1",
                server.request("get-ad-config").getPath());
        // The server answers 404 for this path, and doPost then gives null.
        assertNull(AgreementUtils.doPost("t", "unknown/", AgreementUtils.HttpMethod.GET, null));
    }

    /**
     * Computes the same signature independently of the code under test.
     */
    static String hmacSha1Base64(String key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return new String(Base64.encodeBase64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    }
}
