package com.quanorix.internal;

import java.io.File;

/**
 * A plugin apk that DexLoader has loaded: its package and its class loader.
 */
public class LoadedPlugin {

    private final String packageName;
    private final File location;
    private final ClassLoader classLoader;

    public LoadedPlugin(String packageName, File location, ClassLoader classLoader) {
        this.packageName = packageName;
        this.location = location;
        this.classLoader = classLoader;
    }

    public String getPackageName() {
        return packageName;
    }

    public File getLocation() {
        return location;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }
}
