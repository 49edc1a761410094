/*
 * Lazily built singleton that holds the SDK's track config and signs requests with it. On first
 * init, the constructor reads the config JSON cached in the AppAllocation SharedPreferences. Only
 * when that cache is empty does it load TrackSdkConfig.properties from assets and cache the
 * result, so later runs use the cached copy even if the asset changes. getAppid, getPlatformId and
 * getAppKey read that JSON, and signaTure keys an HMAC with the app key.
 * JkPrivacyAgreementSDK.mApplication must be set before the first init.
 */
package com.bradedex.demand.agreement.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradedex.demand.agreement.JkPrivacyAgreementSDK;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置信息
 */
public final class PrivacyAgreementToolSupport {
    public static PrivacyAgreementToolSupport toolSupport = null;
    private final static String TAG = PrivacyAgreementToolSupport.class.getName();
    private SharedPreferences mSharedPreferences;
    private JSONObject trackSdkConfigJson;
    private String[] permissions;
    private String toastText="游戏缺少运行必须权限";

    /**
     * If the asset cannot be read, the IOException is caught after trackSdkConfigJson is already
     * an empty object. The getters then return empty strings instead of failing.
     */
    private PrivacyAgreementToolSupport() {
        try {
                String getCacheDate=readingCache("TrackSdkConfig");
                if (getCacheDate.equals("")){
                    trackSdkConfigJson = new JSONObject();
                    readingConfiguration();
                }else{
                    trackSdkConfigJson = new JSONObject(getCacheDate);
                }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * inner check stops a second thread that waited on the lock from building another instance.
     */
    public static PrivacyAgreementToolSupport init(){
        if(toolSupport == null){
            synchronized (PrivacyAgreementToolSupport.class){
                if(toolSupport== null){
                    toolSupport = new PrivacyAgreementToolSupport();
                }

            }
        }

        return toolSupport;

    }


    /**
     *
     * @Title: readingConfiguration
     * @Description: 读取assets目录下的配置文件
     * @throws IOException
     * @throws JSONException
     */
    private void readingConfiguration() throws IOException, JSONException {
        // Every property is copied as a string, so numeric ids are read back with getString.
        // Saving the result lets later constructors skip this asset read.
        InputStream in = JkPrivacyAgreementSDK.mApplication.getAssets().open("TrackSdkConfig.properties");
        // 建立properties对象
        Properties p = new Properties();
        // 导入输入流
        p.load(in);
        for (Map.Entry<Object, Object> entry : p.entrySet()) {
            trackSdkConfigJson.put(entry.getKey().toString(), entry.getValue().toString());
        }
        SaveCache("TrackSdkConfig",trackSdkConfigJson.toString());
        in.close();
    }

    /**
     *
     * @Title: readingCache
     * @Description:读取缓存值
     * @param key
     * @return String    返回类型  String
     */
    private String readingCache(String key){
        if(mSharedPreferences==null){
            mSharedPreferences = JkPrivacyAgreementSDK.mApplication.getSharedPreferences("AppAllocation",Context.MODE_PRIVATE);
        }
        // Returns an empty string for a missing key, which the constructor treats as no cache.
        return mSharedPreferences.getString(key, "");
    }

    /**
     *
     * @Title: SaveCache
     * @Description: 存储值
     * @param key
     * @param value
     */
    private void SaveCache(String key,String value){
        if(mSharedPreferences==null){
            mSharedPreferences = JkPrivacyAgreementSDK.mApplication.getSharedPreferences("AppAllocation",Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the cache is on disk before the constructor finishes.
        editor.commit();
    }

    /**
     *
     * @Title: getAppid
     * @Description: 获取Appid
     * @return String    返回类型  String
     */
    public String getAppid() {
        String appId = "";
        try {
            // When the key is missing, getString throws, the exception is logged and an empty
            // string is returned. getPlatformId and getAppKey follow the same rule.
            appId = trackSdkConfigJson.getString("app_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appId;
    }

    public String getPlatformId() {
        String getPlatformId = "";
        try {
            getPlatformId = trackSdkConfigJson.getString("platform_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getPlatformId;
    }

    /**
     *
     * @Title: getAppKey
     * @Description: 获取sdk的appkey
     * @return String    返回类型  String
     */
    public String getAppKey() {
        String appkey = "";
        try {
            appkey = trackSdkConfigJson.getString("app_key");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appkey;
    }

    /**
     *
     * @Title: signaTure
     * @Description: 签名接口
     * @param signature
     * @return String    返回类型  String
     */
    public String signaTure(String signature) {
        // 获取签名计算数字签名的密钥
        byte[] key = getAppKey().getBytes();
        byte[] signatureByte = null;
        // 使用 HmacSHA1 进行数字签名
        try {
            // HMAC-SHA1 over the input's bytes, keyed with the app key's bytes, both in the
            // platform default charset, then Base64 encoded. The result is that Base64 text, or
            // null after logging if the algorithm or key is rejected.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secretKeySpec);
            signatureByte = mac.doFinal(signature.getBytes());
            signatureByte = Base64.encodeBase64(signatureByte);
        } catch (NoSuchAlgorithmException e) {
            System.err.println(e.getMessage());
        } catch (InvalidKeyException e) {
            System.err.println(e.getMessage());
        }
        if (signatureByte != null) {
            return new String(signatureByte);
        }
        Logger.e(TAG, "签名出现异常");
        return null;
    }

    /**
     * Permissions and toast text are plain holders set by callers; nothing in this class reads
     * them.
     */
    public String[] getPermissions() {
        return permissions;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public String getToastText() {
        return toastText;
    }

    public void setToastText(String toastText) {
        this.toastText = toastText;
    }

}
