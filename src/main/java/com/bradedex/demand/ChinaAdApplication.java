/*
 * Application subclass that, at process start, builds a privacy-agreement configuration with a
 * debug flag and a vendor-dependent permission list, registers it with JkPrivacyAgreementSDK, and
 * defers LitePal, Initialization and ChinaAdProvider setup to the listener's agreementAccept
 * callback. It also counts started activities so it can fire an EventBus event when the count
 * falls to zero. It offers a static lookup of the current process name.
 */
package com.bradedex.demand;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bradedex.demand.agreement.JkPrivacyAgreement;
import com.bradedex.demand.agreement.JkPrivacyAgreementSDK;
import com.bradedex.demand.agreement.util.PrivacyAgreementBuild;
import com.quanorix.Initialization;
import com.ixtenix.funnetworks.AppConfig;
import com.ixtenix.gamewall.R;
import com.ixtenix.inventory.bridge.ChinaAdProvider;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingginger.TalkingGingerApplication;

import java.util.List;

import org.litepal.LitePal;

public class ChinaAdApplication extends TalkingGingerApplication {

    private static final String TAG = ChinaAdApplication.class.getName();

    /**
     * Default permission set, used for any vendor string not matched by either special-case branch
     * in onCreate.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /**
     * Reduced set for the first vendor group, leaving out the phone-state permission.
     */
    private final String[] permissionOther = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    @Override
    public void onCreate() {
        super.onCreate();

        // Registered before the agreement setup, so start/stop counting covers every activity,
        // including the agreement screens.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

        PrivacyAgreementBuild buildInit = new PrivacyAgreementBuild();

        //--------------------------------------------------------------------------
        buildInit.setDebug(false); //true代表为测试阶段，后台显示Test SDK,正式时一定要改为false

        // Debug is switched on only for the matching build type.
        if (AppConfig.getO7BuildType() == 0) {
            buildInit.setDebug(true);
        }
        //--------------------------------------------------------------------------

        if (getString(R.string.sab_vendor).contains("meizu")||getString(R.string.sab_vendor).contains("huawei")) {
            // The vendor resource is matched by substring, so any value containing a listed token
            // selects that branch. This group is tested first, so a value that also matches the
            // second group still gets the reduced set.
            Log.d(TAG, "规避华为和魅族 Android 10 电话闪退");
            buildInit.setPermissions(permissionOther);
        }else if (getString(R.string.sab_vendor).contains("vivo")||
                getString(R.string.sab_vendor).contains("360")||
                getString(R.string.sab_vendor).contains("wandoujia")||
                getString(R.string.sab_vendor).contains("kuaishou")||
                getString(R.string.sab_vendor).contains("uc")||
                getString(R.string.sab_vendor).contains("oppo")||
                getString(R.string.sab_vendor).contains("bytedance")) {//这些渠道不进行权限申请
            // Null is passed instead of an array for this vendor group.
            buildInit.setPermissions(null);
        } else {
            buildInit.setPermissions(permissions);
        }

        // Registers the builder; the debug flag and permissions are set before this point and
        // buildInit is not touched afterwards.
        JkPrivacyAgreementSDK.registerInit(this,buildInit);

        JkPrivacyAgreementSDK.registerApplicationListener(new JkPrivacyAgreement.ApplicationListener() {

            @Override
            public void agreementAccept() {

                // Database, Initialization and the ad provider are set up only inside this
                // callback, so code that uses them must not run before it fires. getInstance() is
                // called here only to create the singleton, and its result is discarded.
                LitePal.initialize(ChinaAdApplication.this);
                Initialization.init(ChinaAdApplication.this);
                ChinaAdProvider.getInstance();
            }
        });
    }

    /**
     * Number of activities between onStart and onStop across the app. It is changed only by the
     * lifecycle callbacks, which Android delivers on the main thread.
     */
    private int activityAount = 0;
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityAount++;
            Log.e(TAG,"Start activityAount:"+activityAount);
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Switching activities does not bring the count to zero, because the next activity
            // starts before the previous one stops: A started (1), B started (2), A stopped (1).
            // The event 555555 fires only when the last started activity stops.
            activityAount--;
            Log.e(TAG,"Stop activityAount:"+activityAount);
            if (activityAount == 0){ //app 切到后台了
                EventBus.getInstance().fireEvent(555555);
            }
        }


        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * Finds the running-process entry whose pid equals this process's pid and returns its name. It
     * returns null when ActivityManager gives a null list or no entry with a non-null name
     * matches.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.
                getRunningAppProcesses();

        if (runningAppProcessInfoList == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
            if (processInfo.pid == pid && processInfo.processName != null) {
                return processInfo.processName;
            }
        }

        return null;
    }

}
