/*
 * Reads the iap.cfg asset as a JSON array of product objects and returns it either as a map from
 * each product's id to its string fields or as the set of ids. Both public methods reread and
 * reparse the asset on every call through loadIAPFromAssets, and nothing is cached. A failed read
 * gives an empty string, which makes the JSONArray constructor throw, so both methods then return
 * empty collections instead of throwing.
 */
package com.bradedex.mao.billing.util;

import android.content.Context;
import android.util.Log;

import com.ixtenix.funnetworks.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class IAPSample {

    public static final String TAG = "JKMAO_BILLING_"+IAPSample.class.getName();

    /**
     * Sizes the buffer from available(), reads once and decodes the bytes as UTF-8. Any exception
     * or error leaves the result as the empty string.
     */
    private static String loadIAPFromAssets(Context context){
        String iapJson = "";
        try {
            InputStream is = context.getAssets().open("iap.cfg");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            iapJson = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {

        }
        return iapJson;
    }

    public static Map<String, Map<String, String>> getPriceList(Context context) {

        Map<String, Map<String, String>> priceList = new HashMap<>();
        try {
            String iapJson = loadIAPFromAssets(context);
            JSONArray jsonArray = new JSONArray(iapJson);
            for (int i = 0; i < jsonArray.length(); i++) {

                Map<String, String> internalMap = new HashMap<>();

                // id, price, name, miId, bdId and lenovoId are all required. A missing one throws
                // JSONException, which ends the loop, so the returned map keeps only the products
                // that came before that entry.
                String key = jsonArray.getJSONObject(i).getString("id");
                String price = jsonArray.getJSONObject(i).getString("price");
                String name = jsonArray.getJSONObject(i).getString("name");
                String miId = jsonArray.getJSONObject(i).getString("miId");
                String bdId = jsonArray.getJSONObject(i).getString("bdId");
                String lenovoId = jsonArray.getJSONObject(i).getString("lenovoId");
                internalMap.put("price", price);
                internalMap.put("name", name);
                internalMap.put("miId", miId);
                internalMap.put("bdId", bdId);
                internalMap.put("lenovoId", lenovoId);

                //判断是否有huaweiID
                if (jsonArray.getJSONObject(i).has("huaweiId")) {
                    // This key and coolpadId below are optional and are added to the inner map
                    // only when present, so readers must handle their absence.
                    String huaweiId = jsonArray.getJSONObject(i).getString("huaweiId");
                    internalMap.put("huaweiId", huaweiId);
                }

                //判断是否有coolpadiD
                if (jsonArray.getJSONObject(i).has("coolpadId")) {
                    String coolpadId = jsonArray.getJSONObject(i).getString("coolpadId");
                    internalMap.put("coolpadId", coolpadId);
                }

                // A repeated id replaces the earlier product's map.
                priceList.put(key, internalMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "IAPSample Exception in getPriceList: " + e);
        }
        Logger.debug(TAG, "IAPSample the priceList map: " + priceList.toString());
        return priceList;
    }

    public static Set<String> getIapList(Context context) {
        Set<String> iapList = new HashSet<>();
        try {
            String iapJson = loadIAPFromAssets(context);
            JSONArray jsonArray = new JSONArray(iapJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Only id is needed here. An entry lacking price or name, which stops
                // getPriceList, is still listed, and duplicate ids collapse into one.
                String productId = jsonArray.getJSONObject(i).getString("id");
                iapList.add(productId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return iapList;
    }
}
