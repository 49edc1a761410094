/*
 * Resolves the helper's static init and get methods once when the class loads. initOaid then
 * forwards a Context to init, and getOaid forwards a Handler.Callback to get, which turns the
 * Message the helper delivers into a string for the caller's OaidCallback.
 */
package com.quanorix;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Calls com.bradedex.OAIDHelper by reflection, so the class is optional. When it is absent, every
 * call is a silent no-op.
 */
public class OaidBridge {
    private static Method sInitMethod;
    private static Method sGetMethod;
    /**
     * Set only after the class and both methods are found. A partial lookup leaves it false, so
     * neither method is ever invoked.
     */
    private static boolean sAvailable;

    public interface OaidCallback {
        void onIdObtained(String oaid);
    }

    static {
        try {
            Class<?> clazz = Class.forName("com.bradedex.OAIDHelper");
            sInitMethod = clazz.getDeclaredMethod("init", Context.class);
            sInitMethod.setAccessible(true);
            sGetMethod = clazz.getDeclaredMethod("get", Handler.Callback.class);
            sGetMethod.setAccessible(true);
            sAvailable = true;
            Log.i("LogUtils", "oaid helper found");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils", "oaid", e);
        }
    }

    public static void initOaid(Context context) {
        if (!sAvailable) return;
        try {
            sInitMethod.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils", "oaid init", e);
        }
    }

    public static void getOaid(final OaidCallback callback) {
        if (!sAvailable) return;

        Handler.Callback handlerCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // String.valueOf turns a null obj into the text "null" rather than passing null
                // on.
                callback.onIdObtained(String.valueOf(message.obj));
                return true;
            }
        };

        try {
            // Uses a null receiver because the method is static. An exception thrown inside the
            // helper arrives wrapped in InvocationTargetException and is only logged, and the
            // callback may then never run.
            sGetMethod.invoke(null, handlerCallback);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils", "oaid get", e);
        }
    }
}
