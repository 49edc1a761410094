/*
 * Bridges the host app to an SDK that lives in a separately loaded plugin, and reaches all of the
 * plugin's code through reflection. getObject must run first. It loads the plugin through
 * DexLoader, resolves two classes from the plugin's class loader, runs the plugin's init once and
 * caches the resulting instance in static fields. Most other public methods are thin wrappers:
 * each checks a cached class, builds matching parameter-type and argument arrays, and forwards one
 * named call through ReflectionUtils.invoke, logging failures instead of passing them on. Calls
 * made before loading are dropped, or for a few entry points recorded as flags on Initialization.
 */
package com.quanorix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;

import com.quanorix.internal.LoadedPlugin;
import com.quanorix.utils.HotUpdateConstants;
import com.quanorix.utils.ReflectionUtils;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

/**
 * All state and methods are static, so one process holds a single loaded plugin, and every caller
 * shares the same cached classes and instance.
 */
public class LoadClass {

    /**
     * Main plugin class. Every gated wrapper checks it before forwarding. getObject writes it only
     * after init and the sInstance read have returned without throwing, so on a first load a
     * failure there leaves it null.
     */
    private static Class mTrackClass;

    /**
     * Second plugin class, used only by onPageStart and onPageEnd. It is assigned before init
     * runs, so it can be non-null while mTrackClass is still null if init later throws.
     */
    private static Class mTrackGAClass;

    /**
     * Value of the main class's static sInstance field, read right after init. Wrappers pass it as
     * the receiver, while some pass null instead. Its null state also decides whether a later
     * getObject runs init again.
     */
    private static Object mTrackObject;

    /**
     * Class loader taken from the loaded plugin. setDebuggable uses it directly. Every getObject
     * call that finds the plugin overwrites it, even when both classes are already cached.
     */
    private static DexClassLoader dexClassLoader;

    /**
     * Throws when DexLoader returns no plugin for the configured package, and lets any reflection
     * failure propagate to the caller. Repeat calls reuse cached state: with mTrackClass set the
     * main class is not reloaded, and with mTrackObject set init is skipped. Because mTrackClass
     * is written last, a first-load failure in init or in reading sInstance leaves all
     * mTrackClass-gated wrappers as no-ops.
     */
    public static void getObject(Context applicationContext) throws Exception {
        String packageName = HotUpdateConstants.trackSdkPackage;
        DexLoader dexLoader = DexLoader.getInstance(applicationContext);
        LoadedPlugin loadedPlugin = dexLoader.loadPlugin(packageName);
        // A null plugin is the only case turned into an explicit exception here; the message
        // carries the package name for the log.
        if (loadedPlugin == null) {
            throw new Exception("load plugin fail for:" + packageName );
        } else {
            // The cast assumes the plugin's loader is a DexClassLoader; any other loader type
            // fails here with ClassCastException, which reaches the caller.
            dexClassLoader = (DexClassLoader)loadedPlugin.getClassLoader();
            // The loadClass method is found by class and method names kept in HotUpdateConstants.
            // It is then invoked on the plugin loader, so the class names below are resolved
            // through that loader.
            Method loadClass = Class.forName(HotUpdateConstants.dexClassLoaderName).getMethod(HotUpdateConstants.loadClassMethod, String.class);
            loadClass.setAccessible(true);
            Class trackClass;
            // The main class goes into a local first, so wrappers keep seeing null in mTrackClass
            // until init below has finished.
            if (mTrackClass == null){
                trackClass = (Class) loadClass.invoke(dexClassLoader, HotUpdateConstants.trackSdkClassName);
            } else {
                trackClass = mTrackClass;
            }
            if (mTrackGAClass==null){
                mTrackGAClass = (Class) loadClass.invoke(dexClassLoader, HotUpdateConstants.trackGaClassName);
            }
            // init is invoked with no instance, passing the application context and
            // Initialization.mainHandler; the instance is then read from the static field
            // sInstance of the same class.
            if (mTrackObject == null){
                ReflectionUtils.invoke( trackClass,null,
                        HotUpdateConstants.initMethod,
                        new Class[]{Context.class, Handler.class},
                        new Object[]{applicationContext, Initialization.mainHandler});
                mTrackObject = ReflectionUtils.getField( trackClass,null, "sInstance");
            }
            // Runs even when everything was already cached, so it only changes mTrackClass on the
            // first successful pass.
            mTrackClass = trackClass;
        }
    }


    /**
     * Does nothing before getObject has set dexClassLoader. Unlike the other wrappers, it loads a
     * utility class by a fixed name through the same reflective loadClass and calls that class's
     * static setDebuggable with Method.invoke. An exception thrown inside that method arrives
     * wrapped in InvocationTargetException, so getCause in the log shows the original; a missing
     * method logs a null cause.
     */
    public static void setDebuggable (boolean debuggable){
        if (dexClassLoader==null){
            return;
        }
        try {
            Method loadClass = Class.forName(HotUpdateConstants.dexClassLoaderName).getMethod(HotUpdateConstants.loadClassMethod, String.class);
            loadClass.setAccessible(true);
            Class logUtilsClass = (Class) loadClass.invoke(dexClassLoader, "com.evlato.sdk.utils.LogUtils");
            Method setDebuggable = logUtilsClass.getDeclaredMethod("setDebuggable", boolean.class);
            setDebuggable.invoke(null, debuggable);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils", "error : " +e.getCause());
        }
    }

    /**
     * Before loading, only Initialization.isShowPermissions is set; this class does not store the
     * activity argument. After loading, requestPermissions is called with no receiver instance.
     */
    public static void showPermissions(Activity activity) {
        if(mTrackClass==null){
            Initialization.isShowPermissions=true;
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,null, "requestPermissions", new Class[]{Activity.class}, new Object[]{activity});
        } catch (Exception e) {
            Log.i("LogUtils", "requestPermissions error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Sets a different pending flag from the three-argument overload, so the two kinds of request
     * are recorded separately; the type value itself is not stored while the plugin is absent.
     */
    public static void setFloatViewLocation(int type) {
        Log.i("LogUtils", "LoadClass--setFloatViewLocation");
        if(mTrackClass==null){
            Initialization.isSetFloatViewLocation=true;
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject, "setFloatViewLocation", new Class[]{int.class}, new Object[]{type});
        } catch (Exception e) {
            Log.i("LogUtils", "setFloatViewLocation error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Forwards type, x and y as three ints matched against three int.class entries; the pending
     * flag here is isSetFloatViewLocationXY.
     */
    public static void setFloatViewLocation(int type, int x, int y) {
        Log.i("LogUtils", "LoadClass--setFloatViewLocation");
        if(mTrackClass==null){
            Initialization. isSetFloatViewLocationXY=true;
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject, "setFloatViewLocation", new Class[]{int.class, int.class, int.class}, new Object[]{type, x, y});
        } catch (Exception e) {
            Log.i("LogUtils", "setFloatViewLocation error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Pending flag isShowLogin before loading; afterwards showLogin is called without an instance,
     * as in showPermissions.
     */
    public static void showLogin(Activity activity) {
        Log.d("LogUtils", "LoadClass-showLogin");
        if(mTrackClass==null){
            Initialization.isShowLogin=true;
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,null, "showLogin", new Class[]{Activity.class}, new Object[]{activity});
        } catch (Exception e) {
            Log.i("LogUtils", "showLogin1 error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Unlike create and resume, a logout issued before loading sets no flag and is simply dropped.
     */
    public static void logout() {
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject, "logout", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils", "logout error : " + e.getCause());
        }
    }

    /**
     * Only create and resume are remembered through Initialization flags when the plugin is
     * missing. Restart, pause, stop, destroy, configuration, result and permission callbacks are
     * dropped.
     */
    public static void onActivityCreate(Activity activity) {
        if(mTrackClass==null){
            Initialization.isRunOnCreate=true;
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject, "onActivityCreate", new Class[]{Activity.class}, new Object[]{activity});
        } catch (Exception e) {
            Log.i("LogUtils", "onActivityCreate error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Records isRunOnResume before loading; the hook takes no arguments, so the flag alone is
     * enough to describe the call.
     */
    public static void onActivityResume() {
        if(mTrackClass==null){
            Initialization.isRunOnResume=true;
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject, "onActivityResume", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils", "onActivityResume error : " + e.getCause());
        }

    }

    /**
     * Dropped before loading with no flag, as are the pause, stop and destroy hooks below; each
     * forwards an empty argument array to the plugin instance.
     */
    public static void onActivityRestart() {
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject, "onActivityRestart", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils", "onActivityRestart error : " + e.getCause());
            e.printStackTrace();
        }
    }

    public static void onActivityPause() {
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject, "onActivityPause", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils", "onActivityPause error : " + e.getCause());
            e.printStackTrace();
        }
    }

    public static void onActivityStop() {
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject, "onActivityStop", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils", "onActivityStop error : " + e.getCause());
            e.printStackTrace();
        }
    }

    public static void onActivityDestroy() {
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject, "onActivityDestroy", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils", "onActivityDestroy error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Passes the Configuration as received. Configuration.class in the type array is what selects
     * the plugin's overload.
     */
    public static void onConfigurationChanged(Configuration newConfig) {
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject, "onConfigurationChanged", new Class[]{Configuration.class}, new Object[]{newConfig});
        } catch (Exception e) {
            Log.i("LogUtils", "onConfigurationChanged error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * requestCode and resultCode are boxed here and matched against int.class entries; data is
     * forwarded as is, including when it is null.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("LogUtils", "LoadClass--onActivityResult");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject, "onActivityResult", new Class[]{int.class, int.class, Intent.class}, new Object[]{requestCode, resultCode, data});
        } catch (Exception e) {
            Log.i("LogUtils", "onActivityResult error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * The permission and result arrays are forwarded by reference, so the plugin works on the same
     * arrays the caller received.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("LogUtils", "LoadClass--onActivityResult");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject, "onRequestPermissionsResult", new Class[]{int.class, String[].class, int[].class}, new Object[]{requestCode, permissions, grantResults});
        } catch (Exception e) {
            Log.i("LogUtils", "onRequestPermissionsResult error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Gated on mTrackGAClass instead of mTrackClass, so it can still run when init failed after
     * the second class loaded. The application context is taken inside the try, so a null activity
     * throws there and is only logged.
     */
    public static void onPageStart(Activity activity, String s) {
        if(mTrackGAClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackGAClass,null, "onPageStart", new Class[]{Context.class,String.class}, new Object[]{activity.getApplicationContext(),s});
        } catch (Exception e) {
            Log.i("LogUtils", "onPageStart error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Called with no instance on the second class, with no arguments.
     */
    public static void onPageEnd() {
        if(mTrackGAClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackGAClass,null,"onPageEnd", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils", "onPageEnd error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * The public name differs from the forwarded plugin method accountAuthEnd; the string, not
     * this method's name, must match the plugin.
     */
    public static void accountAuth() {
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"accountAuthEnd", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils","accountAuthEnd error : " + e.getCause());
        }
    }


    /**
     * Returns an empty string both before loading and when the call throws. A null result from the
     * plugin is returned as null. A non-String result fails the cast inside the try, so the empty
     * default is returned.
     */
    public static String getPhoneNotchInfo(){
        if(mTrackClass==null){
            return "";
        }
        // The default is set before the try so that every failure path falls back to the empty
        // string.
        String info="";
        try {
            info = (String) ReflectionUtils.invoke(mTrackClass,null,"getPhoneNotchInfo", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","getPhoneNotchInfo error : " + e.getCause());
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Same fallback rules as getPhoneNotchInfo, again with no receiver instance.
     */
    public static String getPhoneMessages(){
        if(mTrackClass==null){
            return "";
        }
        String info="";
        try {
            info = (String) ReflectionUtils.invoke(mTrackClass,null,"getPhoneMessages", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","getPhoneMessages error : " + e.getCause());
            e.printStackTrace();
        }
        return info;
    }

    /**
     * url and type go to the plugin instance unchanged; no check is made on url here.
     */
    public static void goToWeb(String url, int type) {
        Log.d("LogUtils", "LoadClass goToWeb");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"goToWeb",
                    new Class[]{String.class, int.class},
                    new Object[]{url,type});
        } catch (Exception e) {
            Log.i("LogUtils","goToWeb error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Same argument shape as goToWeb, but the target is the plugin's goToWebDialog.
     */
    public static void goToWebDialog(String url, int type) {
        Log.d("LogUtils", "LoadClass goToWebDialog");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"goToWebDialog",
                    new Class[]{String.class, int.class},
                    new Object[]{url,type});
        } catch (Exception e) {
            Log.i("LogUtils","goToWeb error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Each fixed-id helper only logs and hands its own event id plus the caller's values to
     * onEvent; for example roleRegister("r1") reaches the plugin as onEvent(112, ["r1"]).
     */
    public static void roleRegister(Object... args){
        Log.i("LogUtils", "LoadClass roleRegister");
        onEvent(112,args);
    }

    public static void roleLogin(Object... args){
        Log.i("LogUtils", "LoadClass roleLogin");
        onEvent(113,args);
    }

    public static void roleLogout(Object... args){

    }

    /**
     * Ids are not in declaration order: payRequest sends 118, while paySuccess, payFail and
     * payCancel send 115, 116 and 117.
     */
    public static void payRequest(Object... args){
        Log.i("LogUtils", "LoadClass payRequest");
        onEvent(118,args);
    }

    public static void paySuccess(Object... args){
        Log.i("LogUtils", "LoadClass paySuccess");
        onEvent(115,args);
    }

    public static void payFail(Object... args){
        Log.i("LogUtils", "LoadClass payFail");
        onEvent(116,args);
    }

    public static void payCancel(Object... args){
        Log.i("LogUtils", "LoadClass payCancel");
        onEvent(117,args);
    }

    /**
     * Crash logs travel through the same onEvent path, with id 123 and the caller's values.
     */
    public static void postCrashLog(Object... args){
        Log.i("LogUtils", "LoadClass postCrashLog");
        onEvent(123,args);
    }

    // the first argument is the event id
    public static synchronized void alterCurrency(Object... args){
        // The first argument must be an Integer and serves as the event id, yet the whole array,
        // id included, is still forwarded. For example alterCurrency(7, "gold", 5) becomes
        // onEvent(7, [7, "gold", 5]). With no arguments getFirst throws NoSuchElementException,
        // and a non-Integer first value throws ClassCastException; both are outside any try and
        // reach the caller. It is the only synchronized method and locks on the LoadClass class.
        Log.i("LogUtils", "LoadClass alterCurrency");
        List list = new LinkedList();
        // This copy is used only to read the first element; onEvent makes its own list from args.
        for(Object object:args) {
            list.add(object);
        }
        onEvent((Integer) ((LinkedList) list).getFirst(),args);

    }

    /**
     * startStep, finishStep, startTask, processingTask and finishTask use consecutive ids 134 to
     * 138.
     */
    public static void startStep(Object... args){
        Log.i("LogUtils", "LoadClass startStep");
        onEvent(134,args);
    }

    public static void finishStep(Object... args){
        Log.i("LogUtils", "LoadClass finishStep");
        onEvent(135,args);
    }

    public static void startTask(Object... args){
        Log.i("LogUtils", "LoadClass startTask");
        onEvent(136,args);
    }

    public static void processingTask(Object... args){
        Log.i("LogUtils", "LoadClass processingTask");
        onEvent(137,args);
    }

    public static void finishTask(Object... args){
        Log.i("LogUtils", "LoadClass finishTask");
        onEvent(138,args);
    }

    /**
     * operateFinal sends 144 and postErrorLog sends 141 through the same onEvent path.
     */
    public static void operateFinal(Object... args){
        Log.i("LogUtils", "LoadClass operateFinal");
        onEvent(144,args);
    }


    public static void postErrorLog(Object... args){
        Log.i("LogUtils", "LoadClass postErrorLog");
        onEvent(141,args);
    }

    /**
     * Shared by all fixed-id helpers and alterCurrency, and drops the event before loading. The
     * plugin's onEvent is matched by the exact types (int, LinkedList), so the values are copied
     * into a new LinkedList. Once loaded, a null args array throws NullPointerException in the
     * copy loop, which sits before the try and reaches the caller.
     */
    private static void onEvent(int eventId,Object... args){
        if(mTrackClass==null){
            return;
        }
        // A new list is built per call, so the plugin never receives the caller's varargs array
        // itself.
        LinkedList list = new LinkedList();
        for(Object object:args) {
            list.add(object);
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"onEvent",
                    new Class[]{int.class,LinkedList.class},
                    new Object[]{eventId,list});
        } catch (Exception e) {
            Log.i("LogUtils","onEvent error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Eight values go to the instance in parameter order. The type array is one int.class followed
     * by seven String.class. Any mismatch makes the lookup fail, and that failure is only logged.
     */
    public static void addThirdUser (int thirdType,String thirdUid,String thirdName,String thirdToken,String thirdEmail,String thirdAvatar,String thirdPhone,String thirdExtra){
        Log.d("LogUtils", "LoadClass addThirdUser");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"addThirdUser",
                    new Class[]{int.class,String.class,String.class,String.class,String.class,String.class,String.class,String.class},
                    new Object[]{thirdType,thirdUid,thirdName,thirdToken,thirdEmail,thirdAvatar,thirdPhone,thirdExtra});
        } catch (Exception e) {
            Log.i("LogUtils","addThirdUser error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Reaches the same plugin customizeEvent as customizeEvent below, but appends the string "ad"
     * after the caller's values; adCustomizeEvent("show", 3) sends ["show", 3, "ad"].
     */
    public static void adCustomizeEvent(Object... args){
        Log.d("LogUtils", "LoadClass adCustomizeEvent");
        if(mTrackClass==null){
            return;
        }
        LinkedList list = new LinkedList();
        for(Object object:args) {
            list.add(object);
        }
        // Added after the copy loop, so the marker always ends up as the last element.
        list.add("ad");
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"customizeEvent",
                    new Class[]{LinkedList.class},
                    new Object[]{list});
        } catch (Exception e) {
            Log.i("LogUtils","customizeEvent error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Forwards the caller's values unchanged as one LinkedList, with no event id and no marker.
     */
    public static void customizeEvent(Object... args){
        Log.d("LogUtils", "LoadClass customizeEvent");
        if(mTrackClass==null){
            return;
        }
        LinkedList list = new LinkedList();
        for(Object object:args) {
            list.add(object);
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"customizeEvent",
                    new Class[]{LinkedList.class},
                    new Object[]{list});
        } catch (Exception e) {
            Log.i("LogUtils","customizeEvent error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Same list-building as customizeEvent, but the target is the plugin's customizeEventToALiYun.
     */
    public static void customizeEventToALiYun(Object... args){
        Log.d("LogUtils", "LoadClass customizeEventToALiYun");
        if(mTrackClass==null){
            return;
        }
        LinkedList list = new LinkedList();
        for(Object object:args) {
            list.add(object);
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"customizeEventToALiYun",
                    new Class[]{LinkedList.class},
                    new Object[]{list});
        } catch (Exception e) {
            Log.i("LogUtils","customizeEventToALiYun error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Three strings go to the plugin instance in the order endpoint, project, logStore.
     */
    public static void initAliyunParameter(String endpoint,String project,String logStore){
        Log.d("LogUtils", "LoadClass initAliyunParameter");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"initAliyunParameter",
                    new Class[]{String.class,String.class,String.class},
                    new Object[]{endpoint,project,logStore});
        } catch (Exception e) {
            Log.i("LogUtils","initAliyunParameter error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Five strings are forwarded in the order topic, source, key, value, extra.
     */
    public static void sendAliyun(String topic,String source,String key,String value,String extra){
        Log.d("LogUtils", "LoadClass sendAliyun");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"sendAliyun",
                    new Class[]{String.class,String.class,String.class,String.class,String.class},
                    new Object[]{topic,source,key,value,extra});
        } catch (Exception e) {
            Log.i("LogUtils","customizeEventToALiYunX8 error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Called with no receiver instance, as are startGravitySensor, startGyroscopeSensor and
     * startLocation; startVibrate instead uses the cached instance.
     */
    public static void gotoMarket(){
        Log.d("LogUtils", "LoadClass gotoMarket");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,null,"gotoMarket", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils","gotoMarket error : " + e.getCause());
        }
    }

    public static void startGravitySensor(){
        Log.d("LogUtils", "LoadClass startGravitySensor");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,null,"startGravitySensor", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils","startGravitySensor error : " + e.getCause());
        }
    }

    public static void startGyroscopeSensor(){
        Log.d("LogUtils", "LoadClass startGyroscopeSensor");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,null,"startGyroscopeSensor", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils","startGyroscopeSensor error : " + e.getCause());
        }
    }

    /**
     * duration is boxed and matched against long.class. No range check is made here, so zero or
     * negative values reach the plugin unchanged.
     */
    public static void startVibrate(long duration){
        Log.d("LogUtils", "LoadClass startVibrate");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"startVibrate",
                    new Class[]{long.class},
                    new Object[]{duration});
        } catch (Exception e) {
            Log.i("LogUtils","startVibrate error : " + e.getCause());
            e.printStackTrace();
        }
    }

    public static void startLocation(){
        Log.d("LogUtils", "LoadClass startLocation");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,null,"startLocation", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils","startLocation error : " + e.getCause());
        }
    }

    /**
     * 呼起支付参数
     **/
    public static void launchPurchase(String ggid, String orderSn, String gameName, int quantity, String unitName, int unitPrice, String productName,
                                      String productId, int gameZone, int payEn, int currencyEn, String notifyUrl) {
        // This form has twelve values, no imgPath, and carries currencyEn. The launchPurchase
        // overloads reach different plugin overloads only through their Class arrays, so each type
        // entry must stay aligned with its value position.
        Log.d("LogUtils", "LoadClass launchPurchase");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"launchPurchase",
                    new Class[]{String.class, String.class, String.class, int.class, String.class, int.class,
                            String.class, String.class, int.class, int.class, int.class, String.class},
                    new Object[]{ggid,orderSn,gameName,quantity,unitName,unitPrice,productName,productId,
                            gameZone,payEn,currencyEn,notifyUrl});
        } catch (Exception e) {
            Log.i("LogUtils","launchPurchase error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 游戏重启
     **/
    public static void restartApp() {
        // Dropped before loading; the caller gets no signal whether the plugin call was made or
        // failed.
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"restartApp", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils", "restart error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 登录第三方平台
     */
    public static void loginThirdAccount(String jsonData) {
        // jsonData is passed through as one string; nothing here parses or checks it.
        Log.d("LogUtils", "LoadClass loginThirdAccount");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"loginThirdAccount",
                    new Class[]{String.class},
                    new Object[]{jsonData});
        } catch (Exception e) {
            Log.i("LogUtils","loginThirdAccount error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * This fourteen-value form adds imgPath and gid, plus extraInfo after notifyUrl.
     * launchPurchaseWithNotifyUrl uses the same fourteen types but a different plugin method name.
     */
    public static void launchPurchase(String ggid, String orderSn, String gameName, int quantity, String unitName, int unitPrice, String productName,
                                      String productId, String imgPath, int gameZone, int gid, int payEn, String notifyUrl, String extraInfo) {
        Log.d("LogUtils", "LoadClass launchPurchase");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"launchPurchase",
                    new Class[]{String.class,String.class,String.class,int.class,String.class,int.class,
                            String.class,String.class,String.class,int.class,int.class,int.class,String.class, String.class},
                    new Object[]{ggid,orderSn,gameName,quantity,unitName,unitPrice,productName,productId,imgPath,
                            gameZone,gid,payEn,notifyUrl,extraInfo});
        } catch (Exception e) {
            Log.i("LogUtils","launchPurchase error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Same as the fourteen-value form without extraInfo; toPay below sends this exact
     * thirteen-type list to a differently named plugin method.
     */
    public static void launchPurchase(String ggid, String orderSn, String gameName, int quantity, String unitName, int unitPrice, String productName,
                                      String productId, String imgPath,int gameZone, int gid, int payEn, String notifyUrl) {
        Log.d("LogUtils", "LoadClass launchPurchase");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"launchPurchase",
                    new Class[]{String.class,String.class,String.class,int.class,String.class,int.class,
                            String.class,String.class,String.class,int.class,int.class,int.class,String.class},
                    new Object[]{ggid,orderSn,gameName,quantity,unitName,unitPrice,productName,productId,imgPath,
                            gameZone,gid,payEn,notifyUrl});
        } catch (Exception e) {
            Log.i("LogUtils","launchPurchase error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * A failure here is logged at error level with the whole throwable, rather than only its cause
     * as in most wrappers.
     */
    public static void toPay(String ggid, String orderSn, String gameName, int quantity, String unitName, int unitPrice, String productName,
                             String productId, String imgPath, int gameZone, int gid, int payEn, String notifyUrl) {
        Log.d("LogUtils", "LoadClass toPay");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"toPay",
                    new Class[]{String.class,String.class,String.class,int.class,String.class,int.class,
                            String.class,String.class,String.class,int.class,int.class,int.class,String.class},
                    new Object[]{ggid,orderSn,gameName,quantity,unitName,unitPrice,productName,productId,imgPath,
                            gameZone,gid,payEn,notifyUrl});
        } catch (Exception e) {
            Log.e("LogUtils", "toPay error : ", e);
            e.printStackTrace();
        }
    }

    /**
     * The single-string overload, matched against a plugin launchPurchase that takes one String.
     */
    public static void launchPurchase(String jsonData){
        Log.d("LogUtils", "LoadClass launchPurchase");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"launchPurchase",
                    new Class[]{String.class},
                    new Object[]{jsonData});
        } catch (Exception e) {
            Log.i("LogUtils","launchPurchase error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * priceMicros travels as a String, matching the String.class entry, not as a number.
     */
    public static void obtainSign(String productId, String priceMicros){
        Log.d("LogUtils", "LoadClass obtainSign");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"obtainSign",
                    new Class[]{String.class, String.class},
                    new Object[]{productId, priceMicros});
        } catch (Exception e) {
            Log.i("LogUtils","obtainSign error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Returns nothing; any value the plugin's queryOrder returns is discarded here.
     */
    public static void queryOrder(String orderIds){
        Log.d("LogUtils", "LoadClass queryOrder");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"queryOrder",
                    new Class[]{String.class},
                    new Object[]{orderIds});
        } catch (Exception e) {
            Log.i("LogUtils","queryOrder error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * commonPayVerify and renewPostCommonPayVerify share the one-string shape but target separate
     * plugin methods.
     */
    public static void commonPayVerify(String data){
        Log.d("LogUtils", "LoadClass commonPayVerify");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"commonPayVerify",
                    new Class[]{String.class},
                    new Object[]{data});
        } catch (Exception e) {
            Log.i("LogUtils","commonPayVerify error : " + e.getCause());
            e.printStackTrace();
        }
    }

    public static void renewPostCommonPayVerify(String data){
        Log.d("LogUtils", "LoadClass renewPostCommonPayVerify");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"renewPostCommonPayVerify",
                    new Class[]{String.class},
                    new Object[]{data});
        } catch (Exception e) {
            Log.i("LogUtils","renewPostCommonPayVerify error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Called on the plugin instance with no arguments.
     */
    public static void jumpPhotoAlbum(){
        Log.d("LogUtils", "LoadClass jumpPhotoAlbum");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"jumpPhotoAlbum", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","jumpPhotoAlbum error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * data is forwarded unchanged as a single string.
     */
    public static void tomSelectPay(String data){
        Log.d("LogUtils", "LoadClass tomSelectPay");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"tomSelectPay",
                    new Class[]{String.class},
                    new Object[]{data});
        } catch (Exception e) {
            Log.i("LogUtils","tomSelectPay error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Same empty-string fallbacks as getPhoneNotchInfo, but the call goes to the instance rather
     * than with a null receiver.
     */
    public static String tomGetOrderId(){
        if(mTrackClass==null){
            return "";
        }
        String str = "";
        try {
            str = (String) ReflectionUtils.invoke(mTrackClass,mTrackObject,"tomGetOrderId", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","tomGetOrderId error : " + e.getCause());
            e.printStackTrace();
        }
        return str;
    }

    /**
     * type is boxed and matched against int.class; the plugin's return value is discarded.
     */
    public static void getHotUpdateConfig(int type){
        Log.d("LogUtils", "LoadClass getHotUpdateConfig");

        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"getHotUpdateConfig",
                    new Class[]{int.class},
                    new Object[]{type});
        } catch (Exception e) {
            Log.i("LogUtils","getHotUpdateConfig error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * getABTestVersion, getVerificationInfo, isRealNameVerification and startVerifyActivity each
     * return void, so whatever the plugin returns is discarded.
     */
    public static void getABTestVersion(){
        Log.d("LogUtils", "LoadClass getABTestVersion");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"getABTestVersion", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","getABTestVersion error : " + e.getCause());
            e.printStackTrace();
        }
    }

    public static void getVerificationInfo(){
        Log.d("LogUtils", "LoadClass getVerificationInfo");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"getVerificationInfo", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","getVerificationInfo error : " + e.getCause());
            e.printStackTrace();
        }
    }

    public static void isRealNameVerification(){
        Log.d("LogUtils", "LoadClass isRealNameVerification");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"isRealNameVerification", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","isRealNameVerification error : " + e.getCause());
            e.printStackTrace();
        }
    }

    public static void startVerifyActivity(){
        Log.d("LogUtils", "LoadClass startVerifyActivity");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"startVerifyActivity", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","startVerifyActivity error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * type is matched against int.class on the plugin instance.
     */
    public static void thirdVerificationInfo(int type){
        Log.d("LogUtils", "LoadClass thirdVerificationInfo");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"thirdVerificationInfo",
                    new Class[]{int.class},
                    new Object[]{type});
        } catch (Exception e) {
            Log.i("LogUtils","thirdVerificationInfo error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * pi is forwarded as a single string.
     */
    public static void thirdVerificationPi(String pi){
        Log.d("LogUtils", "LoadClass thirdVerificationPi");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"thirdVerificationPi",
                    new Class[]{String.class},
                    new Object[]{pi});
        } catch (Exception e) {
            Log.i("LogUtils","thirdVerificationPi error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Two IdCardVerification overloads exist; they differ only by a trailing int type, and the
     * Class array decides which plugin overload is called.
     */
    public static void IdCardVerification(String name,String idCard){
        Log.d("LogUtils", "LoadClass IdCardVerification");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"IdCardVerification",
                    new Class[]{String.class,String.class},
                    new Object[]{name,idCard});
        } catch (Exception e) {
            Log.i("LogUtils","IdCardVerification error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Logs its own tag text with "2", so failures of the two overloads can be told apart in the
     * log.
     */
    public static void IdCardVerification(String name,String idCard,int  type){
        Log.d("LogUtils", "LoadClass IdCardVerification 2");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"IdCardVerification",
                    new Class[]{String.class,String.class,int.class},
                    new Object[]{name,idCard,type});
        } catch (Exception e) {
            Log.i("LogUtils","IdCardVerification 2 error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * The boolean is boxed and matched against boolean.class.
     */
    public static void isSingleGame(boolean isSingle){
        Log.d("LogUtils","LoadClass isSingleGame");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"isSingleGame",
                    new Class[]{boolean.class},
                    new Object[]{isSingle});
        } catch (Exception e) {
            Log.i("LogUtils","isSingleGame error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * showFloatView, hiddenFloatView and startUserCenter are no-argument calls on the instance,
     * dropped before loading.
     */
    public static void showFloatView(){
        Log.d("LogUtils", "LoadClass showFloatView");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"showFloatView", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","showFloatView error : " + e.getCause());
            e.printStackTrace();
        }
    }

    public static void hiddenFloatView(){
        Log.d("LogUtils", "LoadClass hiddenFloatView");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"hiddenFloatView", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","hiddenFloatView error : " + e.getCause());
            e.printStackTrace();
        }
    }

    public static void startUserCenter(){
        Log.d("LogUtils", "LoadClass startUserCenter");
        if(mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"startUserCenter", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils","startUserCenter error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * enable and days are forwarded unchecked. The failure log passes the throwable, so the full
     * stack reaches the log.
     */
    public static void setLogFileEnable(boolean enable, int days){
        Log.d("LogUtils", "LoadClass setLogFileEnable");
        if (mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"setLogFileEnable",
                    new Class[]{boolean.class,int.class},
                    new Object[]{enable, days});
        } catch (Exception e) {
            Log.i("LogUtils", "setLogFileEnable error : " , e);
            e.printStackTrace();
        }
    }

    /**
     * bindO7UID and setO7Uid target two distinct plugin methods with the same one-string shape.
     */
    public static void bindO7UID(String uid){
        Log.d("LogUtils", "LoadClass bindO7UID");
        if (mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"bindO7UID",
                    new Class[]{String.class},
                    new Object[]{uid});
        } catch (Exception e) {
            Log.i("LogUtils", "bindO7UID error : " , e);
            e.printStackTrace();
        }
    }

    /**
     * Fourteen values ending in notifyUrl and extraInfo, matched with the same type list as the
     * fourteen-value launchPurchase.
     */
    public static void launchPurchaseWithNotifyUrl(String ggid,String orderSn, String gameName,int quantity, String unitName,
                                            int unitPrice, String productName,String productId, String imgPath,int gameZone, int gid,int payEn
            , String notifyUrl, String extraInfo){
        Log.d("LogUtils", "LoadClass launchPurchaseWithNotifyUrl");
        if (mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"launchPurchaseWithNotifyUrl",
                new Class[]{String.class,String.class,String.class,int.class,String.class,int.class,
                        String.class,String.class,String.class,int.class,int.class,int.class,String.class, String.class},
                new Object[]{ggid,orderSn,gameName,quantity,unitName,unitPrice,productName,productId,imgPath,gameZone,gid,payEn, notifyUrl, extraInfo});
        } catch (Exception e) {
            Log.i("LogUtils","launchPurchaseWithNotifyUrl error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * A no-argument call on the instance; it is dropped before loading.
     */
    public static void cancelAccountData() {
        Log.d("LogUtils", "LoadClass cancelAccountData");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass, mTrackObject, "cancelAccountData", new Object[0]);
        } catch (Exception e) {
            Log.e("LogUtils", "cancelAcountData error : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * oaid is forwarded as one string; the failure log includes the full throwable.
     */
    public static void setOAID(String oaid){
        Log.d("LogUtils", "LoadClass set OAID");
        if (mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"setOAID",
                    new Class[]{String.class},
                    new Object[]{oaid});
        } catch (Exception e) {
            Log.i("LogUtils", "oaid error : " , e);
            e.printStackTrace();
        }
    }

    /**
     * A no-argument call on the instance; the return value is discarded.
     */
    public static void getBehaviourJump(){
        Log.d("LogUtils", "LoadClass getBehaviourJump");
        if (mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"getBehaviourJump", new Object[0]);
        } catch (Exception e) {
            Log.e("LogUtils", "getBehaviourJump error : " + e.getCause());
            e.printStackTrace();
        }
    }

    public static void setO7Uid(String o7uid){
        Log.d("LogUtils", "LoadClass setO7Uid");
        if (mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"setO7Uid",
                    new Class[]{String.class},
                    new Object[]{o7uid});
        } catch (Exception e) {
            Log.e("LogUtils", "set o7 uid", e);
            e.printStackTrace();
        }
    }

    /**
     * Returns "" before loading and the plugin's String on success. On failure it returns the
     * exception's message instead, which can be null.
     */
    public static String queryRawOrder(String orderId){
        Log.d("LogUtils", "LoadClass queryRAWOrder");
        if (mTrackClass==null){
            return "";
        }
        String result="";
        try {
            result = (String) ReflectionUtils.invoke(mTrackClass,mTrackObject,"queryRawOrder",
                    new Class[]{String.class},
                    new Object[]{orderId});
        } catch (Exception e) {
            Log.i("LogUtils", "queryRawOrder error : " , e);
            e.printStackTrace();
            // Overwrites the empty default, so a failure after loading returns message text
            // instead of "".
            result=e.getMessage();
        }
        return result;
    }

    /**
     * saasid is forwarded as one string to the instance.
     */
    public static void getThirdVerifyAge(String saasid){
        Log.d("LogUtils", "LoadClass getThirdVerifyAge");
        if (mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"getThirdVerifyAge",
                    new Class[]{String.class},
                    new Object[]{saasid});
        } catch (Exception e) {
            Log.i("LogUtils", "getThirdVerifyAge error : " , e);
            e.printStackTrace();
        }
    }

    /**
     * quantity is logged before the loaded check, so the line appears even when the call is
     * dropped. The eight values are forwarded with the only int in second position.
     */
    public static void addPayRecord(String productId, int quantity, String currencyId,
                                    String orderSn, String orderId, String ggid, String sid, String uid){
        Log.i("LogUtils", "LoadClass addPayRecord "+quantity);
        if (mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"addPayRecord",
                    new Class[]{String.class,int.class,String.class,String.class,String.class,String.class,String.class,String.class},
                    new Object[]{productId,quantity,currencyId,orderSn,orderId,ggid,sid,uid});
        } catch (Exception e) {
            Log.e("LogUtils", "addPayRecord error : ", e);
            e.printStackTrace();
        }
    }

    /**
     * getPayRecord and getGameMandatoryUpdateConfig are no-argument instance calls whose return
     * values are discarded.
     */
    public static void getPayRecord(){
        Log.d("LogUtils", "LoadClass getPayRecord");
        if (mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"getPayRecord", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils", "getPayRecord error : " , e);
            e.printStackTrace();
        }
    }

    public static void getGameMandatoryUpdateConfig(){
        Log.d("LogUtils", "LoadClass getGameMandatoryUpdateConfig");
        if (mTrackClass==null){
            return;
        }
        try {
            ReflectionUtils.invoke(mTrackClass,mTrackObject,"getGameMandatoryUpdateConfig", new Object[0]);
        } catch (Exception e) {
            Log.i("LogUtils", "getGameMandatoryUpdateConfig error : " , e);
            e.printStackTrace();
        }
    }

    /**
     * Same fallback scheme as queryRawOrder: empty before loading, the plugin's String on success,
     * and the exception message on failure.
     */
    public static String getConfigUrl(int userOrSdk){
        Log.d("LogUtils", "LoadClass getConfigUrl");
        if (mTrackClass==null){
            return "";
        }
        String urlStr="";
        try {
            urlStr = (String)  ReflectionUtils.invoke(mTrackClass,mTrackObject,"getConfigUrl",
                    new Class[]{int.class},
                    new Object[]{userOrSdk});
        } catch (Exception e) {
            Log.i("LogUtils", "getConfigUrl error : " , e);
            e.printStackTrace();
            // As in queryRawOrder, the message may be null, so callers can receive null from this
            // path.
            urlStr=e.getMessage();
        }
        return urlStr;
    }


}
