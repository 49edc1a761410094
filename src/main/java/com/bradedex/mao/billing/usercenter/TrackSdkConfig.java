/*
 * Loads key/value pairs once from the TrackSdkConfig.properties asset into a static map, which get
 * reads. It also saves the whole set as a JSON string in the "config" SharedPreferences under
 * config_keys. get returns null before init runs or for unknown keys. getConfigKeys and
 * getConfigValue read the preferences instead and return "" if init has not run.
 */
package com.bradedex.mao.billing.usercenter;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

public class TrackSdkConfig {

  /*
    配置项从 assets 下的 TrackSdkConfig.properties 文件读取，
    可以通过 TrackSdkConfig.getInstance().get(key) 来获取对应的值
  */
  public static final String CHANNEL_ID = "channel_id";
  public static final String PLATFORM_ID = "platform_id";
  public static final String STORE_NAME = "store_name";
  public static final String APP_ID = "app_id";
  public static final String APP_KEY = "app_key";
  //特殊标签
  public static final String SINGLE = "single";

  /**
   * Preference key for the JSON copy of every property.
   */
  private static final String CONFIG_KEYS = "config_keys";

  private static TrackSdkConfig instance;
  private static Map save;

  private SharedPreferences pref;

  private TrackSdkConfig() {

  }

  public static TrackSdkConfig getInstance() {
    if (instance == null) {
      instance = new TrackSdkConfig();
    }

    return instance;
  }

  /**
   * 读取 property 配置文件至本类中
   */
  public void init(Context context) {
    // save is assigned before the asset is read, so a missing or unreadable file leaves an empty
    // map that later calls never retry.
    if (save != null) {
      return;
    }
    save = new HashMap<>();
    // Assigned before the try so saveConfigIds has an editor even if reading fails partway.
    pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    try {
      InputStream inputStream = context.getAssets().open("TrackSdkConfig.properties");
      Properties p = new Properties();
      p.load(inputStream);
      Iterator iter = p.entrySet().iterator();
      JSONObject obj = new JSONObject();
      while (iter.hasNext()) {
        Map.Entry entry = (Map.Entry) iter.next();
        save.put(entry.getKey(), entry.getValue());
        // Properties values are strings, so a line such as app_id=123 becomes {"app_id":"123"}.
        obj.put((String) entry.getKey(), entry.getValue());
      }
      saveConfigIds(obj.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 获取对应的 key 值
   */
  public String get(String str) {
    String s = null;
    if (save != null) {
      s = (String) save.get(str);
    }
    return s;
  }

  /**
   * 将所有 configs id 值保存到本地
   */
  public void saveConfigIds(String ids) {
    // Requires init to have set pref; calling this first throws a NullPointerException.
    SharedPreferences.Editor editor = pref.edit();
    editor.putString(CONFIG_KEYS, ids);
    editor.apply();
  }

  /**
   * 获取所有关于 config 配置的 id
   */
  public String getConfigKeys() {
    String result = "";
    if (pref == null) {
      return result;
    }
    result = pref.getString(CONFIG_KEYS, "");
    return result;
  }

  /**
   * 获取 config 配置中的 value
   */
  public String getConfigValue(String id) {
    String result = "";
    if (pref == null) {
      return result;
    }
    // Looks up id directly in the "config" preferences, not in the properties map; init writes
    // only config_keys there.
    result = pref.getString(id, "");
    return result;
  }
}
