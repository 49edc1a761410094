package com.bradedex.mao.billing.impl;

import com.bradedex.mao.billing.impl.common.Utils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Where PaidPurchaseTest begins: right behind the store's signature check. Purchase data the test
 * hands the store under {@link #PASSED} counts as checked; every other signature still goes to the
 * app's own check against its key (PAY_RSA_PUBLIC is empty and no key is made, so it is refused).
 */
@Implements(Utils.class)
public class SignatureChecked {

    /**
     * Only purchase data the test adds with this signature passes without the real check.
     */
    public static final String PASSED = "signature-passed-by-the-test";

    @Implementation
    protected static boolean doCheck(String publicKey, String content, String signature) {
        // @Direct calls the real Utils.doCheck, not this shadow again, so every other signature
        // meets the app's own check.
        return PASSED.equals(signature) || reflector(UtilsReflector.class).doCheck(publicKey, content, signature);
    }

    @ForType(Utils.class)
    interface UtilsReflector {
        @Static
        @Direct
        boolean doCheck(String publicKey, String content, String signature);
    }
}
