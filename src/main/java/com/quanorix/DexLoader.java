package com.quanorix;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.quanorix.internal.LoadedPlugin;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import dalvik.system.DexClassLoader;

/**
 * Loads a plugin apk into its own DexClassLoader and keeps it by the apk's package name, for
 * PluginManager (load) and LoadClass (loadPlugin).
 */
public final class DexLoader {

    private static volatile DexLoader instance;

    private final Context context;
    private final Map<String, LoadedPlugin> plugins = new HashMap<>();

    private DexLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DexLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (DexLoader.class) {
                if (instance == null) {
                    instance = new DexLoader(context);
                }
            }
        }
        return instance;
    }

    /** Loads the apk; throws when it is missing, is no apk, or its dex cannot be opened. */
    public synchronized LoadedPlugin load(File apk) throws Exception {
        if (apk == null || !apk.isFile()) {
            throw new IllegalArgumentException("plugin not found: " + apk);
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        if (info == null || info.packageName == null) {
            throw new IllegalArgumentException("not a plugin apk: " + apk);
        }
        File optimizedDir = context.getDir("plugin_dex", Context.MODE_PRIVATE);
        DexClassLoader classLoader = new DexClassLoader(apk.getAbsolutePath(), optimizedDir.getAbsolutePath(),
                null, context.getClassLoader());
        LoadedPlugin plugin = new LoadedPlugin(info.packageName, apk, classLoader);
        plugins.put(info.packageName, plugin);
        return plugin;
    }

    /** The loaded plugin of that package, or null when none was loaded. */
    public synchronized LoadedPlugin loadPlugin(String packageName) {
        return plugins.get(packageName);
    }
}
