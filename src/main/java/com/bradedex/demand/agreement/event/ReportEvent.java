/*
 * Queues report events in a JSONArray and persists them to SharedPreferences under a caller-given
 * key. Subclasses call report to add or flush events, with setReportEvent choosing which happens,
 * and call gameOver to save pending events. The constructor reloads an earlier saved queue, and
 * storage needs JkPrivacyAgreementSDK.mApplication to be set first.
 */
package com.bradedex.demand.agreement.event;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradedex.demand.agreement.JkPrivacyAgreementSDK;
import com.bradedex.demand.agreement.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class ReportEvent {

    protected final String TAG = ReportEvent.class.getName();
    protected JSONArray jsonArrayEvent;
    protected JSONObject jsonEvent;
    protected volatile boolean reportEvent = false;
    private SharedPreferences mPreferences;

    /**
     * Restores the queue saved under reportData; if the saved text fails to parse, jsonArrayEvent
     * stays null and later report and gameOver calls skip it.
     */
    protected ReportEvent(String reportData) {
        try {
            jsonEvent = new JSONObject();
            String readReportedData = readReportedData(reportData);
            if ("".equals(readReportedData)) {
                jsonArrayEvent = new JSONArray();
            } else {
                jsonArrayEvent = new JSONArray(readReportedData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 本地存储数据
     */
    protected void storageReportedData(String key, String value) {
        // The preferences file is fetched lazily and shared by reads and writes; commit writes
        // synchronously.
        if (mPreferences == null)
            mPreferences = JkPrivacyAgreementSDK.mApplication.getSharedPreferences("ReportEvent", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        editor.commit();
        if (!"".equals(value)) {
            Logger.e("LogUtils", key + "数据存储在本地" + key);
        }
    }

    /**
     * 读取本地数据
     */
    protected String readReportedData(String key) {
        if (mPreferences == null)
            mPreferences = JkPrivacyAgreementSDK.mApplication.getSharedPreferences("ReportEvent", Context.MODE_PRIVATE);
        return mPreferences.getString(key, "");
    }

    /**
     * 上报数据
     */
    protected void report(String tag, String key) {

        // When reporting is on, a non-empty queue is logged, nulled and its stored copy cleared;
        // after that the null queue makes later report calls neither log nor append.
        if (reportEvent) {
            if (jsonArrayEvent != null && jsonArrayEvent.length() > 0) {
                Logger.e(TAG, tag + "ReportEvent  " + jsonArrayEvent.toString());
                jsonArrayEvent = null;
                storageReportedData(key, "");
            }

        } else {
            // Appends to the queue whenever it exists, including when it is still empty.
            if (jsonArrayEvent != null) {
                // Stores the string form of jsonEvent, so later edits to that object do not change
                // entries already queued.
                jsonArrayEvent.put(jsonEvent.toString());
            }
        }
    }

    /**
     * 保存历史数据到本地
     */
    protected void gameOver(String key) {
        // An empty or null queue leaves any earlier stored value as it is.
        if (jsonArrayEvent != null && jsonArrayEvent.length() > 0) {
            storageReportedData(key, jsonArrayEvent.toString());
        }
    }

    /**
     * Volatile so a change made on one thread is seen by report on another.
     */
    public void setReportEvent(boolean reportEvent) {
        this.reportEvent = reportEvent;
    }

}
