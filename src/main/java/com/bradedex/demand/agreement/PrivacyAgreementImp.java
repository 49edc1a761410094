/*
 * Implements the privacy agreement flow behind JkPrivacyAgreement. Construction opens the
 * "PrivacyAgreement" SharedPreferences and submits a background request for the switch, content
 * and version, which then signals FirstActivity's handler. show() uses showPrivacyAgreement, the
 * old-user flag and the time since the last display to decide whether to start
 * PrivacyAgreementActivity or to report straight to the listeners. That activity calls
 * setAgreementContent and setAcceptAgreement. The accept path stores the agreed version, the
 * old-user flag and the permission flag, and may show a permission dialog before notifying
 * listeners and finishing the screen. The refuse path closes the screens after a delay and, for a
 * new user, ends the process. Until the request finishes the defaults apply: show, version "1",
 * empty content.
 */
package com.bradedex.demand.agreement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.bradedex.demand.FirstActivity;
import com.bradedex.demand.agreement.util.AgreementUtils;
import com.bradedex.demand.agreement.util.Logger;
import com.bradedex.demand.agreement.util.PermissionTipDialog;
import com.bradedex.demand.agreement.util.PrivacyAgreementToolSupport;
import com.bradedex.privacy.agreement.R;

import java.util.concurrent.Executors;

abstract class PrivacyAgreementImp implements JkPrivacyAgreement {
    protected final String TAG = PrivacyAgreementImp.class.getName();
    // <ul>
    //     <li>变量名称：mActivity</li>
    //     <li>变量描述：主界面Activity</li>
    // </ul>
    protected Activity mActivity;
    // <ul>
    //     <li>变量名称：showPrivacyAgreement</li>
    //     <li>变量描述：用户隐私协议开关状态</li>
    // </ul>
    protected boolean showPrivacyAgreement = true;
    // <ul>
    //     <li>变量名称：privacyAgreementVersions</li>
    //     <li>变量描述：隐私协议 版本</li>
    // </ul>
    protected String privacyAgreementVersions = "1";
    // <ul>
    //     <li>变量名称：requestAgreementContent</li>
    //     <li>变量描述：网络获取协议内容</li>
    // </ul>
    protected String requestAgreementContent = "";
    // <ul>
    //     <li>变量名称：mJkListener</li>
    //     <li>变量描述：SDK监听接口</li>
    // </ul>
    private JkPrivacyAgreement.JkPrivacyAgreementListener mJkListener = null;
    // <ul>
    //     <li>变量名称：permissionTipDialog</li>
    //     <li>变量描述：权限提示弹窗</li>
    // </ul>
    private PermissionTipDialog permissionTipDialog;


    // <ul>
    //     <li>变量名称：mPreferences</li>
    //     <li>变量描述：SharedPreferences数据缓存</li>
    // </ul>
    private SharedPreferences mPreferences;

    // <ul>
    //     <li>变量名称：privacyAgreementActivity</li>
    //     <li>变量描述：隐私协议 Activity</li>
    // </ul>
    private PrivacyAgreementActivity privacyAgreementActivity;

    /**
     * mPreferences must be set before the request starts, because readStatus reads it on the
     * worker thread.
     */
    protected PrivacyAgreementImp() {
        Log.e(TAG, "PrivacyAgreementImp-------------->");
        mPreferences = getPreferences();
        // 是否显示用户协议，请求网络获取开关信息
        getHttpAgreementSwitch();
    }

    /**
     * @param agreementSwitch 显示协议开关标识  需要缓存
     * @param agreementKey    key值
     * @return 返回 值 是否展示用户协议
     */
    private boolean whetherShowAgreement(boolean agreementSwitch, String agreementKey) {
        // 是否显示用户协议
        if (agreementSwitch) {
            // With the switch on, the flag stored under the version key decides; a version that
            // was never accepted has no entry and defaults to true, so it is shown.
            readStatus(agreementKey);
        } else {
            // With the switch off, showView reports straight to the listeners whatever is stored.
            showPrivacyAgreement = false;
        }
        return showPrivacyAgreement;
    }

    /**
     * Key标识之前是否展示过
     *
     * @param agreementKey 缓存KEY值
     */
    private void readStatus(String agreementKey) {
        showPrivacyAgreement = mPreferences.getBoolean(agreementKey, true);
    }

    /**
     * 是否是老用户
     *
     * @return 用户标识  true：老用户
     */
    protected boolean isOldUser() {
        // Set to true only by storageUserStr on accept; nothing in this class clears it.
        return mPreferences.getBoolean("OldUser", false);
    }

    /**
     * 缓存老用户标识
     */
    protected void storageUserStr() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("OldUser", true);
        editor.apply();
    }

    /**
     * 查询权限状态
     *
     * @return true：权限显示成功
     */
    protected boolean isPermissionOk() {
        // Set only by the permission dialog's confirm callback in setAcceptAgreement.
        return mPreferences.getBoolean("PermissionOk", false);
    }

    /**
     * 缓存权限状态
     */
    protected void storagePermission() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("PermissionOk", true);
        editor.apply();
    }

    /**
     * 缓存该版本协议已同意状态
     */
    protected void storageStatus(String agreementVersion) {
        SharedPreferences.Editor editor = mPreferences.edit();
        // The version string itself is the key and false means accepted, so a different version
        // from the server has no entry yet and readStatus returns true again, showing the
        // agreement anew.
        editor.putBoolean(agreementVersion, false);
        editor.apply();
        // Also clears the in-memory flag, so a later show() in this process skips the screen
        // without re-reading storage.
        showPrivacyAgreement = false;
    }

    /**
     * 缓存展示 时间戳
     */
    protected void storageAgreementTime() {
        SharedPreferences.Editor editor = mPreferences.edit();
        long currentTime = System.currentTimeMillis();
        Logger.e(TAG, "agreementTime:" + currentTime);
        editor.putLong("agreementTime", currentTime);
        editor.apply();
    }

    /**
     * 是否需要展示隐私协议
     *
     * @param time 展示间隔（小时）
     * @return true：需要展示
     */
    protected boolean isShowPrivacyAgreement(double time) {
        long agreementTime = mPreferences.getLong("agreementTime", 0);
        long currentTime = System.currentTimeMillis();
        // time is in hours, so 24 gives 24 × 3,600,000 = 86,400,000 ms; with no stored time the
        // default 0 makes the elapsed time huge, so the agreement is shown.
        long maxTime = (long) (time * 3600000);
        Logger.e(TAG, "currentTime:" + currentTime + "::agreementTime::" + agreementTime + ":::maxTime:::" + maxTime);
        boolean isShowAgreement = false;
        // If the stored time is later than now, the difference is negative and nothing is shown; a
        // display restamps the time, so the next interval counts from this display.
        if (currentTime - agreementTime >= maxTime) {
            isShowAgreement = true;
            storageAgreementTime();
        }
        Log.e(TAG, "isShowAgreement::" + isShowAgreement);
        return isShowAgreement;
    }

    // <ul>
    //     <li>标题：获取服务器后台的开关</li>
    //     <li>功能描述：请求网络获取后台协议配置信息</li>
    // </ul>
    private void getHttpAgreementSwitch() {
        Logger.e(TAG, "getHttpAgreementSwitch------------->");
        // The Thread object only serves as a Runnable: the executor calls its run() on a pool
        // thread, so the name given here is not that thread's name.
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String agreementSwitch = AgreementUtils.doPost(TAG, "commonServer/app-config/get-agreement-config/",
                            AgreementUtils.HttpMethod.POST, AgreementUtils.getStrJson(null));
                    Logger.e(TAG, "AgreementSwitch::::: " + agreementSwitch);
                    // A null reply is replaced by an empty JSON object, so Gson returns a config
                    // object rather than null.
                    agreementSwitch = agreementSwitch == null ? "{}" : agreementSwitch;
                    AgreementSwitchConfig mAgreementSwitchConfig = new Gson().fromJson(agreementSwitch, AgreementSwitchConfig.class);
                    requestAgreementContent = mAgreementSwitchConfig.agreementContent();
                    privacyAgreementVersions = mAgreementSwitchConfig.agreementVersion();
                    // The server's switch and version together decide showPrivacyAgreement through
                    // the stored flag for that version.
                    whetherShowAgreement(mAgreementSwitchConfig.agreementSwitch(), privacyAgreementVersions);
                } catch (Exception e) {
                    // On any exception the fields keep their defaults or whatever was assigned
                    // before the failure.
                    e.printStackTrace();
                } finally {
                    Logger.e(TAG, "释放线程池-------------->");
                    // Because this is in finally, FirstActivity's handler, when set, gets
                    // SHOW_VIEW after success and failure alike.
                    if (FirstActivity.mMyHandler != null) {
                        FirstActivity.mMyHandler.sendEmptyMessage(Constant.SHOW_VIEW);
                    }
                }
            }
        }, "许可协议开关");
        // The pool is created lazily with THREAD_POOL_NUM (3) threads and kept in AgreementUtils
        // for later requests.
        if (AgreementUtils.requestExecutor == null) {
            AgreementUtils.requestExecutor = Executors.newFixedThreadPool(Constant.THREAD_POOL_NUM);
        }
        AgreementUtils.requestExecutor.execute(mThread);
    }

    @Override
    public void show(JkPrivacyAgreementListener jkListener) {
        Log.e(TAG, "show---------------->showPrivacyAgreement:" + showPrivacyAgreement);
        // The listener is kept for the accept and refuse callbacks wired in setAcceptAgreement.
        mJkListener = jkListener;
        showView();
    }

    private void showView() {
        if (showPrivacyAgreement) {
            boolean isShowAgreement = true;
            //  是否为老用户
            if (isOldUser()) {
                Logger.e(TAG, "老用户=====");
                // The agreement_time string resource holds the interval in hours; parseDouble
                // throws NumberFormatException if it is not a number.
                String agreementTime = JkPrivacyAgreementSDK.mApplication.getResources().getString(R.string.agreement_time);
                isShowAgreement = isShowPrivacyAgreement(Double.parseDouble(agreementTime));
            } else {
                // New users are shown the screen every time; storing the time here starts the
                // interval for the next check.
                storageAgreementTime();
            }
            // 启动隐私协议界面
            if (isShowAgreement) {
                // mActivity is the context for starting the screen, so setActivity must be called
                // before show().
                Intent agreementIntent = new Intent(getActivity(), PrivacyAgreementActivity.class);
                getActivity().startActivity(agreementIntent);
                Log.e(TAG, "PrivacyAgreementView======================");
                Constant.SHOW_AGREEMENT = true;
            } else {
                noShowAgreement(mJkListener);
            }
        } else {
            noShowAgreement(mJkListener);
        }
    }

    /**
     * @param privacyAgreementActivity 隐私协议Activity结束
     */
    public void finishActivity(PrivacyAgreementActivity privacyAgreementActivity) {
        // Setting this flag makes the screen skip its onStop tip; the dialog is dismissed before
        // finishing so it does not outlive its activity.
        if (privacyAgreementActivity != null) {
            Constant.isFinishPrivacyAgreement = true;
            if (permissionTipDialog != null) {
                permissionTipDialog.dismiss();
                permissionTipDialog = null;
            }
            privacyAgreementActivity.finish();
        }
        // The stored reference is cleared even when null is passed in.
        this.privacyAgreementActivity = null;
    }

    private void noShowAgreement(JkPrivacyAgreementListener jkListener) {
        // 通知已注册的监听：协议已同意
        traverseApplicationListener();
        if (jkListener != null) {
            jkListener.close();
        }
        Logger.e(TAG, "不需要展示用户许可协议");
    }

    /**
     * @param privacyAgreementView 协议View
     * @return 返回协议展示内容
     */
    protected View privacyAgreementView(PrivacyAgreementView privacyAgreementView) {
        return privacyAgreementView.privacyAgreementView();
    }

    /**
     * 遍历通知已注册的监听：协议已同意
     */
    private void traverseApplicationListener() {
        // Calls agreementAccept on each registered listener in list order; a null list is skipped.
        if (JkPrivacyAgreementSDK.applicationListenerList != null) {
            for (int i = 0; i < JkPrivacyAgreementSDK.applicationListenerList.size(); i++) {
                JkPrivacyAgreementSDK.applicationListenerList.get(i).agreementAccept();
                Log.e(TAG, "traverseApplicationListener------>agreementAccept");
            }
        }
    }

    /**
     * 设置协议展示内容
     *
     * @param privacyAgreementActivity 隐私协议Activity
     */
    public void setAgreementContent(PrivacyAgreementActivity privacyAgreementActivity, PrivacyAgreementView privacyAgreementView) {
        // Stores the screen so getPrivacyAgreementActivity can return it; the content and version
        // are the request's values or the defaults.
        this.privacyAgreementActivity = privacyAgreementActivity;
        privacyAgreementView.setAgreementContent(privacyAgreementActivity, requestAgreementContent, privacyAgreementVersions);
    }

    /**
     * 同意 不同意弹窗
     */
    public void setAcceptAgreement(final PrivacyAgreementActivity privacyAgreementActivity, PrivacyAgreementView privacyAgreementView) {
        // Both must be non-null; otherwise no accept or refuse handling is installed and only a
        // log is written.
        if (privacyAgreementView != null && privacyAgreementActivity != null) {
            privacyAgreementView.userAcceptClick(new PrivacyAgreementView.Listener() {
                @Override
                public void accept(boolean isView) {
                    // The agreed version and old-user flag are stored first, so a later show()
                    // uses the time-interval check for this version.
                    storageStatus(privacyAgreementVersions);
                    storageUserStr();
                    // With no permissions to explain, the screen closes at once, but only if a
                    // listener was set; without one it falls through to the permission check
                    // below.
                    if (PrivacyAgreementToolSupport.init().getPermissions() == null) {
                        if (mJkListener != null) {
                            traverseApplicationListener();
                            mJkListener.close();
                            finishActivity(privacyAgreementActivity);
                            return;
                        }
                    }
                    boolean isOk = isPermissionOk();
                    Log.e(TAG, "accept-------------->" + isOk);
                    // If the permission tip was confirmed before, the screen closes without the
                    // dialog.
                    if (isOk) {
                        traverseApplicationListener();
                        if (mJkListener != null) {
                            mJkListener.close();
                        }
                        finishActivity(privacyAgreementActivity);
                    } else {
                        // A fresh dialog is created on each accept, replacing any earlier
                        // reference.
                        permissionTipDialog = new PermissionTipDialog(privacyAgreementActivity);
                        if (permissionTipDialog != null && !permissionTipDialog.isShow()) {
                            permissionTipDialog.show();
                            // On confirm, the permission flag is stored so later accepts skip the
                            // dialog; then listeners are notified, the dialog is dismissed and the
                            // screen finishes.
                            permissionTipDialog.setOnPermissionListener(dialog -> {
                                storagePermission();
                                traverseApplicationListener();
                                if (mJkListener != null) {
                                    mJkListener.close();
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                finishActivity(privacyAgreementActivity);
                            });
                        }
                    }
                }

                @Override
                public void refusedTo(final boolean isOldUser) {
                    // Set at once, so the screen's onStop skips the tip during the 800 ms wait.
                    Constant.isFinishPrivacyAgreement = true;
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    // After 800 ms on the main thread, the listener gets RefusedToClose, and both
                    // this screen and the host activity are finished.
                    mHandler.postDelayed(() -> {
                        if (mJkListener != null) {
                            mJkListener.RefusedToClose(isOldUser);
                        }
                        finishActivity(privacyAgreementActivity);
                        ((PrivacyAgreement) PrivacyAgreement.init()).getActivity().finish();
                        // A new user refusing ends the whole process; an old user keeps the
                        // process running after the screens close.
                        if (!isOldUser) {
                            Logger.e(TAG, "新用户拒绝-->");
                            Process.killProcess(Process.myPid());      //新用户拒绝，退出进程
                        } else {
                            Logger.e(TAG, "老用户拒绝-->");
                        }
                    }, 800);
                }
            });
        } else {
            Log.e(TAG, "accept-------------->null");
        }
    }

    /**
     * 初始化SharedPreferences
     */
    private SharedPreferences getPreferences() {
        // Reads JkPrivacyAgreementSDK.mApplication, which must be set before this class is
        // constructed.
        if (mPreferences == null) {
            mPreferences = JkPrivacyAgreementSDK.mApplication.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        return mPreferences;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * 设置主界面 Activity
     *
     * @param activity Activity
     */
    public void setActivity(Activity activity) {
        // The host activity is used to start the agreement screen and is also put into full-screen
        // by PrivacyAgreementActivity.
        this.mActivity = activity;
    }

    public PrivacyAgreementActivity getPrivacyAgreementActivity() {
        return privacyAgreementActivity;
    }
}
