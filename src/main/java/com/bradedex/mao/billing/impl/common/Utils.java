/*
 * Static helpers for the billing code that keep no state. They cover a network check, a toast
 * shown on the UI thread, SHA256-with-RSA signature verification, and a lookup that picks a
 * product's price type from the app's resource list of ids.
 */
package com.bradedex.mao.billing.impl.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.bradedex.mao.billing.R;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class Utils {

    private static final String TAG = "JKMAO_BILLING_PurchaseManagerImpl";

    public static boolean netWorkState(Context context) {
        if (context == null) {
            // Context unavailable, considered unavailable by default
            return false;
        }


        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo nwi = cm.getActiveNetworkInfo();
        // Only an active network that is both connected and available counts; no active network
        // gives false.
        return nwi != null && (nwi.isConnected() && nwi.isAvailable());
    }

    public static void showMessage(Activity activity, String message) {
        Log.e(TAG, "showMessage=" + message);
        // The toast is posted through runOnUiThread, so this can be called from a background
        // thread such as a task listener; the message is also logged at error level.
        activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_LONG).show());
    }

    private static final String SIGN_ALGORITHMS = "SHA256WithRSA";

    public static boolean doCheck(String publicKey, String content, String signature) {
        if (TextUtils.isEmpty(publicKey)) {
            Log.e(TAG, "publicKey is null");
            return false;
        }

        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // publicKey is the Base64 text of an X.509-encoded RSA key. content is verified as
            // UTF-8 bytes, so the signer must have used the same encoding.
            byte[] encodedKey = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            Signature signatureCheck = Signature.getInstance(SIGN_ALGORITHMS);
            signatureCheck.initVerify(pubKey);
            signatureCheck.update(content.getBytes(StandardCharsets.UTF_8));
            return signatureCheck.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "doCheck NoSuchAlgorithmException" + e);
        } catch (InvalidKeySpecException e) {
            Log.e(TAG, "doCheck InvalidKeySpecException" + e);
        } catch (InvalidKeyException e) {
            Log.e(TAG, "doCheck InvalidKeyException" + e);
        } catch (SignatureException e) {
            Log.e(TAG, "doCheck SignatureException" + e);
        }
        return false;
    }

    public static int getPriceType(String productId, Activity activity) {
        // Ids not found in iap_id_array, including when the array is empty, keep 0; matching is
        // exact and case-sensitive.
        int priceType = 0;
        String[] skuArray = activity.getResources().getStringArray(R.array.iap_id_array);
        if (skuArray != null && skuArray.length > 0) {
            for (String sku : skuArray) {
                if (sku.equals(productId)) {
                    priceType = 1;
                    break;
                }
            }
        }
        return priceType;
    }
}
