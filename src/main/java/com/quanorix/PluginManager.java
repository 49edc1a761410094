/*
 * Installs a plugin file into app storage and loads it on a worker thread, then reports the
 * outcome on the main thread. start2 launches loadPlugin once. loadPlugin compares the file name
 * saved through SpUtils with trackSdkFileName, copies that file when needed and saves channel ids.
 * It then asks DexLoader to load the file and posts 1 or 2 to LoadHandler, which builds the object
 * through LoadClass and calls the wrapped listener. setLoaderListener must run before that message
 * is handled, since the handler uses the listener without a null check.
 */
package com.quanorix;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.quanorix.utils.FileUtils;
import com.quanorix.utils.HotUpdateConstants;
import com.quanorix.utils.SpUtils;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PluginManager {
    /**
     * Bound to the main looper so listener callbacks run on the main thread even though loading
     * happens on a worker thread.
     */
    private Handler handler = new LoadHandler(Looper.getMainLooper());
    /**
     * Static and set by the constructor, so only the Context passed to the first getInstance is
     * kept.
     */
    private static Context appContext;
    private volatile static PluginManager instance;
    private boolean initStarted = false;
    private LoaderListener loaderListener;

    private PluginManager(Context appContext) {
        PluginManager.appContext = appContext;
    }

    public static PluginManager getInstance(Context appContext) {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager(appContext);
                }
            }
        }
        return instance;
    }

    /**
     * Wraps the listener so an exception it throws is logged instead of escaping into LoadHandler.
     * A later call replaces the wrapper.
     */
    public void setLoaderListener(LoaderListener listener) {
        this.loaderListener = new LoaderListener() {
            @Override
            public void onLoadSuccess() {
                try {
                    listener.onLoadSuccess();
                }  catch (Exception e) {
                    e.printStackTrace();
                    Log.d("LogUtils", "error occur onLoadSuccess :" + e);
                }
            }

            @Override
            public void onLoadFail() {
                try {
                    listener.onLoadFail();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("LogUtils","error occur onLoadFail :" + e);
                }
            }
        };
    }


    /**
     * initStarted is never reset, so only the first call starts the loader thread, even if that
     * load fails.
     */
    public  synchronized void start2() {
        if (initStarted) {
            Log.e("LogUtils", "plugin has already been inited!!!");
            return;
        }

        Log.e("LogUtils", "start loading plugin");
        initStarted = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                loadPlugin();
            }
        }).start();
    }

    /**
     * 开始加载插件
     */
    private void loadPlugin() {
        //处理插件更新
        String bradedexDir = appContext.getFilesDir().getPath() + File.separator + HotUpdateConstants.dataDirSuffix;
        String jarFileName = SpUtils.getString(appContext, HotUpdateConstants.jarNameKey);
        File file1 = new File(bradedexDir + File.separator + jarFileName);
        // 需要更新
        boolean shouldUpdate =  TextUtils.isEmpty(jarFileName) ||  !file1.exists();
        boolean canDele = false;
        // When the stored file exists, an update happens only if trackSdkFileName carries a higher
        // version. canDele marks the old file for removal in just that case. Otherwise the stored
        // name and its file stay in use.
        if (!shouldUpdate) {
            shouldUpdate = isNewerVersion(jarFileName,HotUpdateConstants.trackSdkFileName);
            canDele = shouldUpdate;
        }
        if (shouldUpdate) {
            SpUtils.putString(appContext,HotUpdateConstants.jarNameKey,HotUpdateConstants.trackSdkFileName);
            FileUtils.copyAssetFile(appContext,HotUpdateConstants.trackSdkFileName,bradedexDir + File.separator + HotUpdateConstants.trackSdkFileName);
        }

        // The old file is deleted only after the new one is copied. An update implies a different
        // name, so the fresh copy is never the file removed.
        if (canDele) {
            if(file1.exists()){
                file1.delete();
            }
        }

        // Channel ids are rewritten on every load, whether or not an update happened.
        saveChannelInfo();


        //加载插件
        String tmpJarName = SpUtils.getString(appContext, HotUpdateConstants.jarNameKey);
        try {
            DexLoader.getInstance(appContext).load(new File(bradedexDir, tmpJarName));
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogUtils", "load plugin fail, cause:" + e);
            handler.sendEmptyMessage(2);


            try {
                // Removing the failed file makes the next start see it as missing and copy the
                // file again.
                File file = new File(bradedexDir, tmpJarName);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e1) {
                Log.i("LogUtils", "try delete current plugin, but error : " + e.getCause());
                e1.printStackTrace();
            }
        }
    }




    /**
     * Compare the version of the bundled plug-in with the current version of the plug-in
     */
    private boolean isNewerVersion(String currentJarName, String fileName) {
        // For example, 1.2 against 1.3 returns true at index 1. 1.2 against 1.2.1 matches on the
        // shared part and returns true because the second version is longer. Equal versions return
        // false. An unparseable current name counts as older, and an unparseable new name counts
        // as not newer.
        int[] currentVer = parseVersion(currentJarName);
        int[] newVer = parseVersion(fileName);
        if (currentVer == null) return true;
        if (newVer == null) return false;

        int len = Math.min(currentVer.length, newVer.length);
        for (int i = 0; i < len; ++i) {
            if (currentVer[i] == newVer[i]) {
                continue;
            } else if (newVer[i] > currentVer[i]) {
                return true;
            } else {
                return false;
            }
        }

        if (newVer.length > currentVer.length) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resolve jar version
     */
    private int[] parseVersion(String fileName) {
        Log.i("LogUtils", "LoadDex: Manager: getVersion:" + fileName);

        // The version is the text after the first trackSdkPrefix.length() characters and before
        // the first apkSuffix, split on dots; the prefix itself is not checked. A missing suffix,
        // an empty version or any non-numeric part, such as the empty piece in 1..2, gives null.
        int verStartIdx = HotUpdateConstants.trackSdkPrefix.length();
        int verEndIdx = fileName.indexOf(HotUpdateConstants.apkSuffix);
        if (verEndIdx < 0 || verStartIdx >= verEndIdx) return null;

        String[] verStrVec = fileName.substring(verStartIdx, verEndIdx).split("\\.");
        int len = verStrVec.length;
        int[] version = new int[len];
        for (int i = 0; i < len; ++i) {
            try {
                version[i] = Integer.parseInt(verStrVec[i]);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        return version;
    }
    private class LoadHandler extends Handler {
        LoadHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Case 1 builds the plugin object through LoadClass before reporting success, so a
            // failure there becomes onLoadFail. Case 2 reports the load failure directly.
            switch (msg.what) {
                case 1:
                    try {
                        LoadClass.getObject(appContext);
                        loaderListener.onLoadSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("LogUtils", "init tracksdk fail, cause:" + e);
                        loaderListener.onLoadFail();
                    }

                    break;
                case 2:
                    loaderListener.onLoadFail();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }


    /**
     * Scans the installed APK's entry names for the two prefixes and keeps the text after each
     * one; 35 and 39 are the lengths of those prefixes. A later matching entry overwrites an
     * earlier one. A missing or unreadable value is stored as an empty string, so both keys are
     * always written.
     */
    private  void saveChannelInfo(){
        String channelPack = null;
        String distributorPack = null;

        try {
            ApplicationInfo applicationInfo = appContext.getApplicationInfo();
            String sourceDir = applicationInfo.sourceDir;
            ZipFile zipFile = new ZipFile(sourceDir);

            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();) {
                ZipEntry entry =  entries.nextElement();

                if (entry.getName().startsWith("META-INF/jinkebatchpack-channel_id=")) {
                    channelPack = entry.getName().substring(35);
                }

                if (entry.getName().startsWith("META-INF/jinkebatchpack-distributor_id=")) {
                    distributorPack = entry.getName().substring(39);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogUtils", "readChannelFromMETAINF fail", e);
        }


        if(TextUtils.isEmpty(channelPack)){
            channelPack = "" ;
        }

        if(TextUtils.isEmpty(distributorPack)){
            distributorPack = "" ;
        }

        //保存到sp中
        SpUtils.putString(appContext,"jinkebatchpack-channel_id",channelPack);
        SpUtils.putString(appContext,"jinkebatchpack-distributor_id",distributorPack);
    }
}
