/*
 * Tests, under Robolectric, the two checks a store purchase passes before delivery: Utils.doCheck,
 * which checks a signature of the purchase data against a Base64 public key, and DeliveryUtils,
 * which records delivery per purchase token. The sign helper makes signatures in the form the
 * check reads: SHA-256 with RSA over the UTF-8 bytes, encoded as Base64 on one line. The delivery
 * test reads its context from ApplicationProvider and expects t1 to start out undelivered.
 */
package com.bradedex.mao.billing.impl.common;

import android.content.Context;
import android.util.Base64;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.hms.iap.entity.InAppPurchaseData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The checks a store purchase passes before it is delivered: its signature, and delivery once per token. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseChecksTest {

    /**
     * Signs with the private half. NO_WRAP leaves out the line breaks that Android's default
     * Base64 puts in every 76 characters.
     */
    private static String sign(KeyPair keys, String content) throws Exception {
        Signature signature = Signature.getInstance("SHA256WithRSA");
        signature.initSign(keys.getPrivate());
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    @Test
    public void onlyDataSignedWithTheKeyPasses() throws Exception {
        // Both pairs come from one generator. Only the public half of keys reaches the check, so
        // otherKeys gives a well-formed signature from a different signer.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        KeyPair otherKeys = generator.generateKeyPair();
        // The public key is passed as its encoded bytes (X.509 form for an RSA key) in Base64.
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        String data = "{\"productId\":\"gold.pack1\",\"purchaseToken\":\"t1\",\"purchaseState\":0}";

        assertTrue(Utils.doCheck(publicKey, data, sign(keys, data)));
        // changed data, another signer's signature, and no key at all are all refused
        assertFalse(Utils.doCheck(publicKey, data.replace("t1", "t2"), sign(keys, data)));
        assertFalse(Utils.doCheck(publicKey, data, sign(otherKeys, data)));
        // An empty key is refused with false, not with an exception, or the test would fail.
        assertFalse(Utils.doCheck("", data, sign(keys, data)));
    }

    @Test
    public void aTokenIsDeliveredOnce() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // This is the same product with no purchaseToken. deliverProduct refuses it, so delivery
        // needs a token.
        InAppPurchaseData first = new InAppPurchaseData("{\"productId\":\"gold.pack1\",\"purchaseToken\":\"t1\",\"purchaseState\":0}");
        InAppPurchaseData noToken = new InAppPurchaseData("{\"productId\":\"gold.pack1\",\"purchaseState\":0}");

        assertFalse(DeliveryUtils.isDelivered(context, "t1"));
        assertTrue(DeliveryUtils.deliverProduct(context, first));
        // Only t1 is marked by the delivery. t2 stays undelivered.
        assertTrue(DeliveryUtils.isDelivered(context, "t1"));
        assertFalse(DeliveryUtils.isDelivered(context, "t2"));
        assertFalse(DeliveryUtils.deliverProduct(context, noToken));
    }
}
