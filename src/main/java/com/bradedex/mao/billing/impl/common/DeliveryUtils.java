/*
 * Records delivered purchases by keeping their purchase tokens in a string set in the private
 * "database" preferences file. deliverProduct adds a token and isDelivered checks for one, so
 * callers can skip a token that has already been delivered.
 */
package com.bradedex.mao.billing.impl.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hms.iap.entity.InAppPurchaseData;

import java.util.HashSet;
import java.util.Set;

public class DeliveryUtils {

    private static final String DATA_NAME = "database";


    private static final String PURCHASE_TOKEN_KEY = "purchaseTokenSet";


    public static boolean isDelivered(Context ctx, String purchaseToken) {
        Set<String> intents =
                ctx.getSharedPreferences(DATA_NAME, 0).getStringSet(PURCHASE_TOKEN_KEY, null);
        // No stored set yet means nothing has been delivered.
        return intents != null && intents.contains(purchaseToken);
    }

    public static boolean deliverProduct(Context ctx, InAppPurchaseData product) {
        if (TextUtils.isEmpty(product.getProductId()) || TextUtils.isEmpty(product.getPurchaseToken())) {
            return false;
        }
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(DATA_NAME, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // copy the stored set, the instance returned by SharedPreferences must not be modified
        Set<String> purchases = new HashSet<String>(sharedPreferences.getStringSet(PURCHASE_TOKEN_KEY, new HashSet<String>()));
        purchases.add(product.getPurchaseToken());
        editor.putStringSet(PURCHASE_TOKEN_KEY, purchases);
        // commit writes synchronously and returns whether the write succeeded. Adding a token that
        // is already stored leaves the set unchanged and still returns the commit result.
        return editor.commit();
    }
}
