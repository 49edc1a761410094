/*
 * Static helpers for the privacy-agreement SDK: screen unit conversion and full-screen setup for
 * an Activity, Gson lookups on JSON text, agreement-step event reporting, and a blocking HTTP
 * call. getStrJson builds a signed request body from the app id and key held by
 * PrivacyAgreementToolSupport. doPost sends text like that to a server path ending in the same app
 * id and platform id. getSplashConfigArrays reads a returned config and sets Constant.AD_CONFIG as
 * a side effect. Every method that reads JkPrivacyAgreementSDK.mApplication needs it set before
 * the call.
 */
package com.bradedex.demand.agreement.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bradedex.demand.agreement.Constant;
import com.bradedex.demand.agreement.JkPrivacyAgreementSDK;
import com.bradedex.privacy.agreement.R;
import com.quanorix.Initialization;
import com.quanorix.utils.ServerSetting;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementUtils {

    /**
     * Single worker, so events queued by requestEvent go out one at a time, in the order they were
     * queued. The field is public and mutable, and requestEvent rebuilds it only if it has been
     * set to null.
     */
    public static ExecutorService requestExecutor=  Executors.newFixedThreadPool(1);

    /**
     * Looks the resource up by name and type in the activity's own package. Android returns 0 when
     * no such resource exists, so callers should check for 0.
     */
    public static int getId(Activity mActivity, String mName, String mType){
        return  mActivity.getResources().getIdentifier(mName, mType, mActivity.getPackageName());
    }


    /**
     * Divides by the screen density and adds 0.5 before truncating, which rounds to the nearest
     * dp: at density 2.0, 75 px gives 37.5 + 0.5 = 38.
     */
    public static int pxToDp(Activity mActivity, int pxValue) {
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * Inverse of pxToDp with the same rounding: at density 1.5, 3 dp gives 4.5 + 0.5 = 5 px.
     */
    public static int dpToPx(Activity mActivity, int dp) {
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Returns the framework content container that holds the activity's layout, so views added to
     * it sit over the whole content area.
     */
    public static ViewGroup getRootView(Activity mActivity){
        return mActivity.findViewById(android.R.id.content);
    }

    /**
     * Nothing is sent when agreement_version is null or empty. Otherwise the JSON body is built
     * and passed to Initialization.customEventNoPrivacy under Constant.EVENT_ID on
     * requestExecutor, so this call returns at once and the event goes out later on the worker
     * thread.
     */
    public static void requestEvent(String step_id,String	agreement_version){
        if (agreement_version!=null && !agreement_version.isEmpty()){
            if (requestExecutor==null){
                requestExecutor=  Executors.newFixedThreadPool(Constant.THREAD_POOL_NUM);
            }
            requestExecutor.execute(() -> {
                JSONObject customJson = new JSONObject();
                try {
                    customJson.put("step_id", step_id);
                    customJson.put("agreement_version",agreement_version);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Initialization.customEventNoPrivacy(JkPrivacyAgreementSDK.mApplication,Constant.EVENT_ID,customJson.toString());
            });
        }
    }


    /**
     * Shows a long toast of the app name followed by a fixed suffix. It is built from the
     * application context, so no activity is needed. The sab_vendor string resource picks
     * ToastUtils for the one vendor value it checks and a plain Toast for every other value.
     */
    public static void TipShow(){
        String app_name=JkPrivacyAgreementSDK.mApplication.getString(R.string.app_name) + "已进入后台运行";
        if (JkPrivacyAgreementSDK.mApplication.getString(R.string.sab_vendor).equals("oppo")) {
            ToastUtils.showLong(app_name);
        } else {
            Toast tipToast=Toast.makeText(JkPrivacyAgreementSDK.mApplication, "", Toast.LENGTH_LONG);
            tipToast.setText(app_name);
            tipToast.show();
        }
    }


    /**
     * 更新屏幕参数为当前window参数
     *
     * @param activity Activity
     * @return DisplayMetrics
     */
    public static DisplayMetrics getDisplayMetrics(final Activity activity) {
        if (activity == null) {
            return null;
        }

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Copies the window's default display metrics into the app resources' metrics, so later
        // reads of getResources().getDisplayMetrics(), including those in pxToDp and dpToPx, see
        // the window's current values.
        activity.getResources().getDisplayMetrics().setTo(dm);
        return dm;
    }

    /**
     * 隐藏状态栏和导航栏
     * @param activity Activity
     */
    public static void setFullScreen(Activity activity) {
        if (activity == null) {
            return;
        }
        // Lays content out behind the status and navigation bars and hides both. With
        // IMMERSIVE_STICKY, a swipe shows the bars briefly and they hide again without these flags
        // being reset.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        // setNavigationBarColor exists only from API 21 and setNavigationBarContrastEnforced only
        // from API 29, hence the version checks. Together they leave a transparent navigation bar
        // with no contrast scrim.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            activity.getWindow().setNavigationBarColor(0x0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.getWindow().setNavigationBarContrastEnforced(false);
        }

    }

    //获取json对象
    public static JsonObject getJsonObj(String  jsonStr,String objMember){
        // Unlike the helpers below, a missing member is not checked: get returns null and the next
        // call throws a NullPointerException. Text that is not a JSON object also throws.
        JsonObject Object = JsonParser.parseString(jsonStr).getAsJsonObject();
        return Object.get(objMember).getAsJsonObject();
    }

    //获取对象值
    public static String getObjMemberVal(String  jsonStr, String objMember){
        // Returns null when the member is absent. A numeric member comes back as its text form, so
        // an ad_type of 4 reads as the string "4".
        JsonObject infoObject = JsonParser.parseString(jsonStr).getAsJsonObject();
        String value = null;
        if(infoObject.get(objMember)!=null){
            value=  infoObject.get(objMember).getAsString();
        }
        return value;
    }

    //获取布尔值
    public static boolean getBooleanMemberVal(String  jsonStr, String objMember){
        JsonObject infoObject = JsonParser.parseString(jsonStr).getAsJsonObject();
        // False when the member is absent, so a missing flag reads the same as an explicit false.
        boolean value = false;
        if(infoObject.get(objMember)!=null){
            value=  infoObject.get(objMember).getAsBoolean();
        }
        return value;
    }

    //获取json数组
    public static JsonArray getJsonArray(String  jsonStr, String objMember){
        JsonObject Object = JsonParser.parseString(jsonStr).getAsJsonObject();
        // Null when the member is absent; getSplashConfigArrays relies on this to tell a missing
        // list from an empty one.
        JsonArray jsonArray = null;
        if(Object.get(objMember)!=null){
            jsonArray = Object.get(objMember).getAsJsonArray();
        }
        return jsonArray;
    }



    //获取列表值
    public static List<String> getMemberValList(String  jsonStr, String objMember){
        // The text must be a JSON array of objects; an element that is not an object throws.
        // Objects lacking the member are skipped, so the list can be shorter than the array.
        JsonArray Object = JsonParser.parseString(jsonStr).getAsJsonArray();
        List<String>  values = new ArrayList<>();

        for(JsonElement obj : Object ){
            JsonObject infoObject = obj.getAsJsonObject();
            if(infoObject.get(objMember)!=null){
                String value=  infoObject.get(objMember).getAsString();
                values.add(value);
            }

        }
        return values;
    }

    //获取图片及落地页数组值
    public static Map<String,String> getMemberValMap(String  jsonStr, String objMember){
        // Each value is stored as both key and value, so the map acts as a set. With member u,
        // [{u:a},{u:a},{u:b}] yields {a=a, b=b}, and iteration order follows HashMap, not the
        // array.
        JsonArray Object = JsonParser.parseString(jsonStr).getAsJsonArray();
        Map<String,String> values = new HashMap<>();

        for(JsonElement obj : Object ){
            JsonObject infoObject = obj.getAsJsonObject();
            if(infoObject.get(objMember)!=null){
                String value=  infoObject.get(objMember).getAsString();
                values.put(value,value);
            }

        }
        return values;
    }

    //获取图片及落地页数组值
    public static  Map<String,String> getMemberValMap(JsonArray  jsonArray, String objMember){
        // Same as the string overload, but works on an already parsed array and so skips a second
        // parse.
        Map<String,String> values = new HashMap<>();

        for(JsonElement obj : jsonArray ){
            JsonObject infoObject = obj.getAsJsonObject();
            if(infoObject.get(objMember)!=null){
                String value=  infoObject.get(objMember).getAsString();
                values.put(value,value);
            }

        }
        return values;
    }

    /**
     * 获取应用的版本名
     */
    public static String getVersionName(){
        //获取packagemanager的实例
        PackageManager packageManager = JkPrivacyAgreementSDK.mApplication.getPackageManager();
        //getPackageName()是应用的包名
        PackageInfo packInfo  = null;
        // Returns null if the package manager cannot find this package, so callers must handle
        // null.
        String name = null;
        try {
            packInfo = packageManager.getPackageInfo(JkPrivacyAgreementSDK.mApplication.getPackageName(),0);
            name = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return name;
    }







    /**
     * Only app_id and the event time are signed, joined in that order: app id 100 at time 1234
     * signs "1001234". Map entries are added after these two fields, so a key named app_id or
     * event_time_client replaces that field while the signature still covers the configured
     * values. A null or empty map yields just the three fixed fields.
     */
    public static String getStrJson(Map<String, String> map) {
        Gson gson = new Gson();
        JsonObject jsonObject = new JsonObject();
        //gengerator signature
        StringBuffer signatureSb = new StringBuffer();
        String appId = PrivacyAgreementToolSupport.init().getAppid();
        jsonObject.addProperty("app_id", appId);
        signatureSb.append(appId);
        // Seconds since the epoch, not milliseconds, as a decimal string.
        String evenTime = System.currentTimeMillis()/1000 + "";
        jsonObject.addProperty("event_time_client", evenTime);
        signatureSb.append(evenTime);


        if (map != null) {
            if (map.size() >0) {
                Iterator<String> iterator = map.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    jsonObject.addProperty(key, map.get(key));
                }
            }
        }

        String signature = PrivacyAgreementToolSupport.init().signaTure(signatureSb.toString());
        jsonObject.addProperty("signature", signature);

        return gson.toJson(jsonObject);

    }




    /**
     * Blocks on the network, so it must run off the Android main thread, where Android throws
     * NetworkOnMainThreadException. The URL is apiBase, then release_url_putch, then the app id, a
     * slash and the platform id: path config/, app id 100 and platform 2 give a URL ending in
     * v2/config/100/2. Returns the body with every line ending in a newline on HTTP 200, and null
     * on any other status or exception.
     */
    public static String doPost(String tag, String release_url_putch, HttpMethod method, String
            postData) {

        URL url;
        HttpURLConnection httpConn = null;
        String str = null;
        InputStream in = null;
        BufferedReader br = null;
        OutputStream out = null;

        // The string resource api_test set to "1" selects the test server; any other value selects
        // the production one. Both stand under the server setting (ServerSetting).
        String apiBase=JkPrivacyAgreementSDK.mApplication.getResources().getString(R.string.api_test).equals("1")?ServerSetting.base() + "test/v2/":ServerSetting.base() + "v2/";
        try {
            StringBuffer sb = new StringBuffer(apiBase + release_url_putch);
            sb.append(PrivacyAgreementToolSupport.init().getAppid())
                    .append("/")
                    .append(PrivacyAgreementToolSupport.init().getPlatformId());
            url = new URL(sb.toString());
            httpConn = (HttpURLConnection) url.openConnection();
            // Connecting and reading each give up after 20 seconds. A timeout surfaces as an
            // exception, so the method returns null.
            httpConn.setConnectTimeout(20 * 1000);
            httpConn.setReadTimeout(20 * 1000);

            // GET sends no body, so postData is ignored on this branch.
            if (method == HttpMethod.GET) {
                httpConn.setRequestMethod("GET");
                httpConn.setRequestProperty("Content-type", "application/json;charset=utf-8");
                httpConn.setRequestProperty("Accept-Charset", "utf-8");
            } else if (method == HttpMethod.POST) {
                Logger.e(tag, "-----------------data : " + postData);
                httpConn.setRequestMethod("POST");
                httpConn.setRequestProperty("Content-type", "application/json;charset=utf-8");
                httpConn.setRequestProperty("Accept-Charset", "utf-8");
                json:
                {
                    // Content-Length counts the UTF-8 bytes, the same encoding written below, so
                    // the header matches the body even with multi-byte characters. setDoOutput has
                    // to be set before getOutputStream.
                    httpConn.setRequestProperty("Content-Length",
                            String.valueOf(postData.getBytes("utf-8").length));
                    httpConn.setDoOutput(true);
                }
                out = httpConn.getOutputStream();
                out.write(postData.getBytes(StandardCharsets.UTF_8));
                out.flush();
                out.close();
            }

            // getResponseCode sends the request and waits for the status. A non-200 status skips
            // the read and falls through to the final return null.
            int responseCode = httpConn.getResponseCode();
            Logger.e(tag, "responseCode:::" + responseCode);

            if (responseCode == HttpURLConnection.HTTP_OK) {
                in = httpConn.getInputStream();
                br = new BufferedReader(new InputStreamReader(in, "utf-8"));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    response.append(line).append('\n');
                }
                // 关闭输入流
                in.close();
                br.close();
                str = response.toString();
                return str;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path after the return value is chosen. The closes here cover streams
            // left open when an exception interrupts the try block.
            if (httpConn != null) {
                httpConn.disconnect();
            }

            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }



    /**
     * Reads priority_configs and returns the priority array of the entry whose ad_type is "4"; if
     * several entries match, the last one wins. If priority_configs is missing, the method returns
     * null and leaves Constant.AD_CONFIG unchanged. If it is empty, AD_CONFIG becomes -1. If no
     * entry yields a priority array, AD_CONFIG becomes 0. Callers can tell these null cases apart
     * only through AD_CONFIG.
     */
    public static JsonArray getSplashConfigArrays(JsonObject jsonObject) {
        JsonArray priority_array = AgreementUtils.getJsonArray(jsonObject.toString(), "priority_configs");
        JsonArray priority_array_child = null;
        if (priority_array!=null){
            if (priority_array.size()>0){
                Iterator<JsonElement> iterator=priority_array.iterator();
                while (iterator.hasNext()){
                    JsonElement  jsonElement=  iterator.next();
                    String ad_type=  AgreementUtils.getObjMemberVal(jsonElement.toString(),"ad_type");
                    if ("4".equals(ad_type)){
                        priority_array_child =  AgreementUtils.getJsonArray(jsonElement.toString(),"priority");
                    }
                }
                if (priority_array_child==null){
                    Log.e("bradedex","开屏没有配置按本地逻辑开屏-------------->");
                    Constant.AD_CONFIG=0;
                }
            }else{
                Log.e("bradedex","关闭开屏-------------->");
                Constant.AD_CONFIG=-1;
            }
        }
        return priority_array_child;
    }


    /**
     * Selects the request branch in doPost.
     */
    public enum HttpMethod {
        GET,
        POST
    }


}
