/*
 * Defines one public static string constant, TAG, shared across the package.
 */
package com.quanorix.android.game.core.utils;

public class Constant {

    public static final String TAG = "JK_SDK_";
}
