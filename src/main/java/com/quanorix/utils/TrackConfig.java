/*
 * Loads a key-value configuration once on a dedicated background HandlerThread and exposes it
 * through getConfig. init queues the loading task and then the caller's SDK initialisation on the
 * same looper, so that initialisation runs after the configuration is published. The task reads a
 * properties file from assets and overrides channel_id and distributor_id with values from the
 * installed APK. It tries the meta read by ApkMetaReader first, then META-INF entry names. The
 * finished map replaces config in one volatile write.
 */
package com.quanorix.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.HandlerThread;

import com.quanorix.channel.reader.ApkMetaReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class TrackConfig {

    private static volatile Context appContext;
    private static volatile Map config;
    private static volatile boolean loading;
    private static final Handler workerHandler;

    private static Map<String, String> metaDataCache;

    static {
        HandlerThread thread = new HandlerThread("config");
        thread.start();
        workerHandler = new Handler(thread.getLooper());
        loading = false;
    }

    public static void init(Context context, Runnable sdkInit) {
        // loading is never reset, so at most one LoadConfigTask is ever posted. A second call made
        // during loading only queues its sdkInit behind the pending task.
        if (config == null && !loading) {
            loading = true;
            appContext = context;
            workerHandler.post(new LoadConfigTask());
        }
        workerHandler.post(sdkInit);
    }

    public static String getConfig(String key) {
        // Returns null both before the task has published config and for absent keys; other values
        // are converted with String.valueOf.
        if (config != null && config.get(key) != null) {
            return String.valueOf(config.get(key));
        }
        return null;
    }

    // 从安装包中读取渠道信息，只读取一次
    private static String getApkMeta(String key) {
        // If reading fails the cache stays null, so the next call tries again. Only LoadConfigTask
        // calls this, and it runs on the worker thread.
        if (metaDataCache == null) {
            try {
                ApplicationInfo appInfo = TrackConfig.appContext.getApplicationInfo();
                metaDataCache = ApkMetaReader.readMeta(new File(appInfo.sourceDir));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (metaDataCache == null) {
            return null;
        }
        return metaDataCache.get(key);
    }

    // 从安装包 META-INF 下的文件名中解析渠道号和分发商号
    private static Map<String, String> readChannelMeta() {
        try {
            Map<String, String> channelMap = new HashMap<String, String>();
            ZipFile zipFile = new ZipFile(appContext.getApplicationInfo().sourceDir);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry e = (ZipEntry)entries.nextElement();
                // An entry named with the channel prefix followed by 42 yields channel_id 42. If
                // several entries match, the last one enumerated wins.
                if (e.getName().startsWith("META-INF/jinkebatchpack-channel_id=")) {
                    channelMap.put("channel_id", e.getName().substring("META-INF/jinkebatchpack-channel_id=".length()));
                }
                if (e.getName().startsWith("META-INF/jinkebatchpack-distributor_id=")) {
                    channelMap.put("distributor_id", e.getName().substring("META-INF/jinkebatchpack-distributor_id=".length()));
                }
            }
            return channelMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure while opening or scanning the APK yields an empty map, which makes the
        // caller keep the properties value.
        return new HashMap<String, String>();
    }

    // 读取 assets 中的配置，channel_id 和 distributor_id 优先使用安装包中的值
    private static class LoadConfigTask implements Runnable {

        @Override
        public void run() {
            Map newConfig = new HashMap();
            try {
                InputStream inputStream = appContext.getAssets().open("TrackSdkConfig.properties");
                Properties prop = new Properties();
                prop.load(inputStream);
                // The META-INF scan runs at most once per task and is shared by both keys.
                Map<String, String> channelMap = null;
                for (Map.Entry<Object, Object> entry : prop.entrySet()) {
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    // Keys other than these two are copied unchanged. For these two, an APK meta
                    // value wins, then a META-INF entry, and only otherwise the properties value.
                    switch ((String)key) {
                        case "channel_id":
                            Object channelId = TrackConfig.getApkMeta("channel_id");
                            if (channelId == null) {
                                if (channelMap == null) {
                                    channelMap = readChannelMeta();
                                }
                                if (channelMap.containsKey("channel_id")) {
                                    value = channelMap.get("channel_id");
                                }
                            } else
                                value = channelId;
                            break;
                        case "distributor_id":
                            Object distributorId = TrackConfig.getApkMeta("distributor_id");
                            if (distributorId == null) {
                                if (channelMap == null) {
                                    channelMap = readChannelMeta();
                                }
                                if (channelMap.containsKey("distributor_id")) {
                                    value = channelMap.get("distributor_id");
                                }
                            } else
                                value = distributorId;
                            break;
                    }
                    newConfig.put(key, value);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // This runs even when the assets file could not be read, so config becomes an empty
            // map and getConfig then returns null for every key.
            TrackConfig.config = newConfig;
        }

    }
}
