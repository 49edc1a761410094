package com.ixtenix.funnetworks;

import android.content.Context;

import androidx.core.content.FileProvider;

/**
 * The app's file provider for sharing recorded videos and pictures with other apps; the manifest
 * declares it under the authority getFileProviderAuth gives.
 */
public class FunnetworkFileProvider extends FileProvider {

    private static final String AUTHORITY_SUFFIX = ".o7funnetwork.fileprovider";

    public static String getFileProviderAuth(Context context) {
        // The package name prefix keeps the authority unique per app: package p gives
        // p.o7funnetwork.fileprovider.
        return context.getPackageName() + AUTHORITY_SUFFIX;
    }
}
