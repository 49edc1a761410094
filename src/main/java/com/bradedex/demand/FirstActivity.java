/*
 * Entry activity that runs the privacy-agreement flow and then hands off to the game activity
 * named in manifest meta-data. Once the main thread goes idle, it creates MyHandler and binds
 * PrivacyAgreement to this activity. A SHOW_VIEW message on that handler shows the agreement, and
 * the close callback starts a background ad-config request that stores its outcome in
 * Constant.AD_CONFIG. Every path then goes through goToOpenGame for the permission check on API
 * 23+, then openGame for the version-update check, then goToGame, which forwards the launch extras
 * and starts the game. Static flags in Constant and AgreementUtils are shared with the agreement
 * classes, and onDestroy resets that shared state.
 */
package com.bradedex.demand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bradedex.demand.agreement.Constant;
import com.bradedex.demand.agreement.JkPrivacyAgreement;
import com.bradedex.demand.agreement.PrivacyAgreement;
import com.bradedex.demand.agreement.PrivacyAgreementActivity;
import com.bradedex.demand.agreement.event.ReportEventSdk;
import com.bradedex.demand.agreement.util.AgreementUtils;
import com.bradedex.demand.agreement.util.Logger;
import com.bradedex.demand.agreement.util.PrivacyAgreementToolSupport;
import com.bradedex.privacy.agreement.R;
import com.bradedex.updateapplib.bradedex.IUpdateListener;
import com.bradedex.updateapplib.bradedex.VersionUpdateHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class FirstActivity extends Activity {
    private static final String TAG = "Agreement" + FirstActivity.class.getName();

    /**
     * Set once onResume has launched the agreement activity, so this instance starts it at most
     * once.
     */
    private Intent intentAgreement = null;

    /**
     * Static and public; created in the idle handler and cleared in onDestroy, so it is null
     * before the first idle pass and after destruction.
     */
    public static Handler mMyHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AgreementUtils.getDisplayMetrics(this);

        // The window feature and fullscreen flags are applied before super.onCreate and
        // setContentView, because requestWindowFeature fails once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_first);
        Log.e(TAG, "onCreate");
        // The idle handler runs when the main queue first empties. Returning false removes it, so
        // handler creation and PrivacyAgreement binding happen once per onCreate.
        Looper.myQueue().addIdleHandler(() -> {//通过Looper获得当前队列，添加闲时 Handler
            mMyHandler = new MyHandler(Looper.getMainLooper());

            PrivacyAgreement mPrivacyAgreement = (PrivacyAgreement) PrivacyAgreement.init();
            mPrivacyAgreement.setActivity(FirstActivity.this);
            return false;
        });
    }

    private void goToOpenGame() {
        // Runtime permissions exist only from API 23, so older versions go straight to the update
        // check.
        if (Build.VERSION.SDK_INT >= 23) {
            checkAndRequestPermission();
        } else {
            openGame();
        }
    }


    /**
     * Only the no-update answer leads on to goToGame, which is posted with runOnUiThread so the
     * activity starts on the UI thread whichever thread delivers the callback. The update dialog's
     * cancel path ends the process instead.
     */
    public void openGame(){
        // 版本更新
        VersionUpdateHelper.versionUpdate(this, new IUpdateListener() {

            @Override
            public void exitApp() {//更新dialog 取消回调
                // killProcess followed by System.exit ends the app outright.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

            @Override
            public void setNeedUpdate(boolean isNeedUpdate) {
                /**
                 * isNeedUpdate 为true 表示有版本更新，需要弹起dialog
                 * isNeedUpdate 为false 表示无版本更新，需要跳转到游戏页面即可
                 */

                if (!isNeedUpdate){//无升级版本则直接跳到游戏
                    runOnUiThread(() -> {
                        goToGame();//游戏类名需要在 manifest meta-data 中配置
                    });
                }
            }
        });
    }

    /**
     * 跳转到游戏
     */
    private void goToGame(){
        Log.e(TAG, "openGame");

        Intent mIntent = new Intent();

        // readActivity throws IllegalStateException when the meta-data entry is missing or empty,
        // so a misconfigured manifest fails here.
        mIntent.setClassName(getPackageName(), readActivity());

        String fromPackage = getIntent().getStringExtra("fromPackage");
        if ("com.vivo.game".equals(fromPackage)){
            mIntent.putExtra("fromPackage",fromPackage);
        }

        boolean key_launch_from_ogc = getIntent()
                .getBooleanExtra("key_launch_from_ogc", false);

        if (key_launch_from_ogc){
            mIntent.putExtra("key_launch_from_ogc",key_launch_from_ogc);
        }

        // All launch extras are forwarded, and they already include the two keys above when
        // present.
        Bundle bundle = getIntent().getExtras();
        if (bundle!= null){
            mIntent.putExtras(bundle);
        }

        Log.e(TAG, "----isTaskRoot()"+isTaskRoot());
        // The game starts only when this activity is the task root, or when the launch carried
        // that source package, the boolean flag or any extras. Otherwise it finishes without
        // starting anything, for example when relaunched on top of an existing task with no
        // extras.
        if (isTaskRoot() || "com.vivo.game".equals(fromPackage) || key_launch_from_ogc || bundle != null){
            startActivity(mIntent);
        }


        // Set before finish, so onStop, which runs as this activity goes away, skips the exit tip.
        Constant.isOpenGame = true;

        finish();
        }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        VersionUpdateHelper.release();

        Log.e(TAG,"onDestroy");

        // These process-wide statics (report implementations, executor, PrivacyAgreement
        // singleton, handler) are cleared so a later launch of this activity starts from fresh
        // state.
        ReportEventSdk.setmAgreementReportEventImp(null);

        ReportEventSdk.setmPermissionsReportEventImp(null);

        if (AgreementUtils.requestExecutor != null){
            // shutdownNow interrupts an ad-config request still in flight. Nulling the field lets
            // requestAdConfig build a new pool next time.
            AgreementUtils.requestExecutor.shutdownNow();
            AgreementUtils.requestExecutor = null;
        }


        if (PrivacyAgreement.mPrivacyAgreement != null){
            // The agreement activity held by the singleton is closed before the singleton is
            // dropped.
            PrivacyAgreement.mPrivacyAgreement.finishActivity(PrivacyAgreement.mPrivacyAgreement.getPrivacyAgreementActivity());
            PrivacyAgreement.mPrivacyAgreement = null;
        }

        if (mMyHandler != null)
        {
            // Clearing all callbacks and messages stops a queued SHOW_VIEW from running after this
            // activity is destroyed.
            mMyHandler.removeCallbacksAndMessages(null);
            mMyHandler = null;
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        Log.e(TAG,"onResume------>");

        // The static flag is reset after the launch, so even a new instance will not reopen the
        // agreement until something sets the flag again.
        if (Constant.SHOW_AGREEMENT && intentAgreement == null){
            intentAgreement = new Intent(this, PrivacyAgreementActivity.class);
            startActivity(intentAgreement);

            Constant.SHOW_AGREEMENT = false;
        }

    }


    /**
     * Reads the game activity's class name from the application meta-data. Lookup exceptions are
     * only printed, and a null or empty result ends in IllegalStateException.
     */
    private String readActivity(){
        String mActivity = null;

        try {
            ApplicationInfo mApplicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = mApplicationInfo.metaData;

            if (bundle != null){
                mActivity = bundle.getString("com.bradedex.demand.agreement", null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mActivity == null || "".equals(mActivity)){
            throw new IllegalStateException("请检查配置 <meta-data> name = ‘ com.bradedex.demand.agreement ’ 是否配置");
        }

        return mActivity;
    }

    /**
     * 权限检查
     */
    private void checkAndRequestPermission() {
        Logger.e(TAG,"checkAndRequestPermission");
        // isUserAgree is stored as true before any request is made. On later launches this method
        // therefore goes straight to openGame without checking permissions again, whatever the
        // user chose.
        SharedPreferences sp = getSharedPreferences("bradedexAgreement", Context.MODE_PRIVATE);
        boolean isUserAgree = sp.getBoolean("isUserAgree", false);

        if (isUserAgree){
            openGame();
            return;
        }

            sp.edit().putBoolean("isUserAgree",true).apply();

            List<String> lackPermissions = new ArrayList<String>();
            String[] permissions = PrivacyAgreementToolSupport.init().getPermissions();
            if (permissions != null && permissions.length > 0) {
                for (String permission : permissions) {
                    // Each missing permission is reported before the request. Its grant or denial
                    // is reported later, in onRequestPermissionsResult.
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {// 权限没有被授予
                        lackPermissions.add(permission);

                        ReportEventSdk.getPermissionsReport().applyForPermissions(permission);

                    }
                }
            }
            // With no permissions configured, or all of them already granted, no request is made
            // and the flow continues at once.
            if (lackPermissions.size() != 0) {// 请求所缺少的权限，在onRequestPermissionsResult回调方法中获取用户的选择结果
                String[] requestPermissions = new String[lackPermissions.size()];
                lackPermissions.toArray(requestPermissions);

                // 1028 is the request code that onRequestPermissionsResult matches.
                requestPermissions(requestPermissions, 1028);
            } else {
                openGame();
            }

    }

    /**
     * 判断是否已经赋予权限
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty array returns true, so a result with no entries counts as fully granted.
        for (int grantResult: grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.i(TAG,"onRequestPermissionsResult");

        // grantResults is indexed in step with permissions, one report per entry.
        for (int i = 0;i < permissions.length; i++){
            if (requestCode == 1028){

                    if (grantResults[i] == PackageManager.PERMISSION_DENIED){
                        ReportEventSdk.getPermissionsReport().refusedToPermissions(permissions[i]);
                    }else{
                        ReportEventSdk.getPermissionsReport().agreePermissions(permissions[i]);
                    }
                }
            }

        // The granted and denied branches both continue into openGame; only the log message
        // differs.
        if (requestCode == 1028 && hasAllPermissionsGranted(grantResults)){
            Logger.i(TAG,"权限申请成功");
            openGame();
        }else if (requestCode == 1028){
            Logger.e(TAG,("权限申请失败，游戏退出"));
            openGame();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG,"onPause----------->");
    }

    @Override
    protected void onStop() {
        super.onStop();

        Log.e(TAG,"onStop----------->");

        // With hasFocus false, fullscreen is applied only when Constant.isFinishPrivacyAgreement
        // is set.
        showFullScreen(false);

        // The tip shows only once the agreement is finished, if neither the game nor a web view
        // has been opened.
        if (!Constant.isOpenGame &&
                !Constant.isOpenWebView &&
                Constant.isFinishPrivacyAgreement){ //停留在后台且游戏未打开、未打开网页时，手动出非法退出提示

            AgreementUtils.TipShow();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.e(TAG,"hasFocus::"+hasFocus);
        showFullScreen(hasFocus);
    }

    private void showFullScreen(boolean hasFocus){
        // Fullscreen is applied only from API 19, and only when focused or once the agreement is
        // finished; it is never cleared here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (hasFocus || Constant.isFinishPrivacyAgreement){//全面屏
                AgreementUtils.setFullScreen(this);
            }
        }
    }

    public class MyHandler extends Handler
    {
        public MyHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Only Constant.SHOW_VIEW is handled; any other message code is ignored.
            if (msg.what == Constant.SHOW_VIEW){
                PrivacyAgreement.init().show(new JkPrivacyAgreement.JkPrivacyAgreementListener() {
                    @Override
                    public void close() {
                        Log.e(TAG,"用户授权许可协议，用户同意，界面关闭..");

                        // On close the ad config is fetched first, and goToOpenGame runs from that
                        // request's finally block.
                        requestAdConfig();
                    }

                    @Override
                    public void RefusedToClose(boolean isRejectCloseOrKill) {
                        Log.e(TAG,"RefusedToClose:" + isRejectCloseOrKill);
                        // true continues into the permission and game flow; false only finishes
                        // this activity.
                        if (isRejectCloseOrKill){//用户不授权，界面关闭
                            goToOpenGame();

                        }else{//退出游戏
                            finish();
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs the request on AgreementUtils.requestExecutor, creating the pool on first use with
     * Constant.THREAD_POOL_NUM threads. onDestroy shuts the pool down and nulls it.
     */
    private void requestAdConfig(){
        //请求接口必须在线程中异步执行
        if (AgreementUtils.requestExecutor == null){
            AgreementUtils.requestExecutor = Executors.newFixedThreadPool(Constant.THREAD_POOL_NUM);
        }

        AgreementUtils.requestExecutor.execute(() -> {//使用线程池
            try {

                Map<String, String> map = new HashMap<>();

                map.put("app_version",AgreementUtils.getVersionName());

                String strJson = AgreementUtils.getStrJson(map);

                String adResponse = AgreementUtils.doPost(TAG, "commonServer/app-config/get-ad-config/",
                        AgreementUtils.HttpMethod.POST,
                        strJson);
                Logger.e(TAG,"adResponse::: "+adResponse);

                if (adResponse != null){
                    boolean result = AgreementUtils.getBooleanMemberVal(adResponse, "result");
                    Logger.e(TAG,"::result:::"+result);
                    if (result){
                        JsonObject dataJson  = AgreementUtils.getJsonObj(adResponse, "data");
                        if (dataJson != null){
                            JsonArray splashConfigArray = AgreementUtils.getSplashConfigArrays(dataJson);
                            if (splashConfigArray != null){
                                // An entry counts only when its sort string equals its 1-based
                                // position. Example: for [{sub_type "42", sort "1"}], i=0 gives
                                // sortI "1", which matches, so AD_CONFIG becomes 2. Subtype "41"
                                // gives 1. A matching last entry with any other subtype gives 0,
                                // and a matching earlier entry with another subtype is passed
                                // over.
                                for (int i = 0; i < splashConfigArray.size(); i++) {
                                    JsonElement arrayElement = splashConfigArray.get(i);
                                    String subType = AgreementUtils.getObjMemberVal(arrayElement.toString(), "sub_type");
                                    String sort = AgreementUtils.getObjMemberVal(arrayElement.toString(), "sort");
                                    String sortI = Integer.toString(i+1);
                                    Log.e(TAG,"::sub_type:::"+subType+":::sort::"+sort+"::num::"+sortI);
                                    if (sortI.equals(sort)) {
                                        if ("41".equals(subType)) {
                                            Constant.AD_CONFIG = 1;
                                            Log.e(TAG, "普通开屏优先-------------->");
                                            break;
                                        } else if ("42".equals(subType) || "43".equals(subType)) {
                                            Constant.AD_CONFIG = 2;
                                            Log.e(TAG, "原生开屏优先-------------->sub_type::" + subType);
                                            break;
                                        } else if (i == splashConfigArray.size() - 1) {
                                            Constant.AD_CONFIG = 0;
                                            Log.e(TAG, "都不匹配按本地开屏逻辑-------------->");
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                    }else{
                        // A false result sets 0. A null response, or a success in which no entry
                        // matches, leaves AD_CONFIG unchanged.
                        Constant.AD_CONFIG = 0;
                        Log.e(TAG,"请求失败按本地开屏逻辑-------------->");
                    }
                }


            } catch (Exception e) {
                Log.e(TAG,"请求广告配置异常:"+e.getMessage());
            }finally {
                // The finally block moves the flow on via the UI thread after success, failure or
                // exception alike.
                runOnUiThread(this::goToOpenGame);
            }
        });
    }
}
