/*
 * Reports a user's age, plus a birthday derived from it, as custom event 190 through
 * Initialization. This happens at most once per instance and only when the app's package name
 * contains one of two hard-coded strings. A single eagerly created instance holds the JSON payload
 * and the flag that stops repeat reports.
 */
package com.bradedex.mao.billing.event;

import android.app.Activity;
import android.util.Log;

import com.quanorix.Initialization;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class JkRealNameEvent {

    private static JSONObject jsonObject;

    private static JkRealNameEvent instance = new JkRealNameEvent();

    private boolean isReadyReport = false;

    private JkRealNameEvent() {
        jsonObject = new JSONObject();
    }

    public static JkRealNameEvent getInstance() {
        return instance;
    }

    public synchronized void userAgeForHuawei(Activity activity, String age) {

        if (isReadyReport||!ageReportGame(activity)) {
            return;
        }
        try {
            jsonObject.put("age", age);
            // age must parse as an integer; a NumberFormatException is not caught here and reaches
            // the caller.
            jsonObject.put("birthday", getBirthday(Integer.valueOf(age)));
            Initialization.customizeEvent(190, jsonObject.toString());
            Log.d("JkRealNameEvent", "report " + jsonObject.toString());
            // The flag is set only after the event call returns, so a JSONException leaves it
            // false and a later call retries.
            isReadyReport = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getBirthday(int age) {
        String birth = "";
        Calendar cal = Calendar.getInstance();
        // An age of 10 gives January 1 of the year ten years before the current one; zero or
        // negative ages fall back to the epoch instant, formatted in the default time zone.
        if (age > 0) {
            int a = cal.get(Calendar.YEAR) - age;
            cal.set(a, 0, 1);
        } else {
            cal.setTimeInMillis(0);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        birth = sdf.format(cal.getTime());
        return birth;
    }

    private boolean ageReportGame(Activity activity){
        return activity.getPackageName().contains("com.ixtenix.talkingtomgoldrun.HUAWEI")||activity.getPackageName().contains("com.ixtenix.mytalkingangela2.huawei");
    }


}
