/*
 * Sends one analytics event as a signed JSON POST. reportEvent passes its work to TrackConfig.init
 * as a Runnable. Inside it, buildBaseParams gathers config and package fields, and the caller's
 * JSON fields are merged over them. The event id, a client time in seconds and an HMAC-SHA1
 * signature are then added, and the response is ignored.
 */
package com.quanorix.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.quanorix.http.HttpClient;
import com.quanorix.http.Request2;
import com.quanorix.http.ResponseCallback;
import com.quanorix.utils.ServerSetting;
import com.quanorix.utils.TrackConfig;

import java.util.Iterator;

import org.json.JSONObject;

public class EventReporter {

  public static void reportEvent(final Context context, final int eventId, final String params) {
    TrackConfig.init(context, new Runnable() {
      @Override
      public void run() {
        JSONObject baseParams = buildBaseParams(context);
        try {
          // Any failure from here on is caught and no request is sent, including params that is
          // not a JSON object.
          JSONObject jsonParams = new JSONObject(params);
          for (Iterator<String> it = jsonParams.keys(); it.hasNext(); ) {
            String key = it.next();
            // Caller keys replace base keys of the same name, so {"os":2} overrides os 1.
            // event_id, the time and the signature are set later, so they win over caller keys.
            baseParams.put(key, jsonParams.get(key));
          }
          baseParams.put("event_id", eventId);
          final long currentTimestamp = System.currentTimeMillis() / 1000;
          baseParams.put("event_time_client", currentTimestamp);
          // Signs app_id followed by the seconds value, e.g. app_id 12 at 5999 ms signs "125".
          baseParams.put("signature", HttpClient.hmacSha1(TrackConfig.getConfig("app_key"),
              baseParams.getString("app_id") + currentTimestamp));
          Request2 request = new Request2.Builder(
              ServerSetting.base() + "v2/events/" + TrackConfig.getConfig("app_id") + "/" + TrackConfig.getConfig("platform_id"))
              .body(baseParams.toString()).method("POST").build();
          HttpClient.getInstance(context).execute(request, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
              // do nothing
            }
          });
        }catch (Exception e){
          e.printStackTrace();
        }
      }
    });
  }

  private static JSONObject buildBaseParams(Context context) {
    JSONObject baseParams = new JSONObject();
    // The first failure, such as a non-numeric config value, stops filling, and the fields set so
    // far are returned.
    try {
      baseParams.put("app_id", Integer.parseInt(TrackConfig.getConfig("app_id")));
      baseParams.put("platform_id", Integer.parseInt(TrackConfig.getConfig("platform_id")));
      baseParams.put("os", 1);
      baseParams.put("channel_id", Integer.parseInt(TrackConfig.getConfig("channel_id")));
      baseParams.put("distributor_id", Integer.parseInt(TrackConfig.getConfig("distributor_id")));
      baseParams.put("pkg_name", context.getPackageName());
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      baseParams.put("android_version_name", packageInfo.versionName);
      baseParams.put("android_version_code", packageInfo.versionCode);
      baseParams.put("sdk_version", "7.4.9");
    }catch (Exception e){
      e.printStackTrace();
    }
    return baseParams;
  }
}
