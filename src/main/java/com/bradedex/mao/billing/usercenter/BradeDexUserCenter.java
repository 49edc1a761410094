/*
 * Connects an activity to the login and payment-reporting SDK reached through Initialization. init
 * stores the activity weakly, sets up LimitUtils and TrackSdkConfig, registers this object as a
 * lifecycle observer, shows the login screen and installs a login listener. On login success the
 * listener records the openid, forwards it to a reflectively created BradedexInterface, schedules
 * the limit checks and builds a JkCustomSystem from the config values. PayState converts a money
 * string to cents and reports one payment stage, while lifecycle events and activity results are
 * passed through to Initialization.
 */
package com.bradedex.mao.billing.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bradedex.demand.BradedexInterface;
import com.bradedex.mao.billing.util.BradedexServiceLoader;
import com.bradedex.mao.css.api.JkCustomSystem;
import com.quanorix.Initialization;
import com.quanorix.LoginListener;
import com.ixtenix.felis.core.FelisCore;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.bradedex.LimitUtils;

import java.lang.ref.WeakReference;

public class BradeDexUserCenter implements LifecycleObserver {

  public static final String TAG = "JKMAO_BILLING_"
      + BradeDexUserCenter.class.getName();
  /**
   * Held weakly so the singleton does not keep the activity alive; the login callback calls get()
   * on it, so login must finish while the activity is still reachable.
   */
  private WeakReference<Activity> mActivity;
  private BradedexInterface mJinInterface;
  private String mOpenId;
  private JkCustomSystem iJkCustomSystem;

  /**
   * Holder idiom: INSTANCE is built when getInstance first touches this class, and class
   * initialisation guarantees a single instance.
   */
  private static class SingletonInstance {

    private static final BradeDexUserCenter INSTANCE = new BradeDexUserCenter();
  }

  /**
   * TrackSdkConfig is initialised here, before login starts, because the login-success callback
   * reads APP_ID, APP_KEY and PLATFORM_ID from it.
   */
  public void init(Activity activity, Lifecycle lifecycle) {
    mActivity = new WeakReference<>(activity);
    LimitUtils.getInstance().init(activity);
    lifecycle.addObserver(this);
    TrackSdkConfig.getInstance().init(activity);
    Initialization.onActivityCreate(activity);
    Initialization.showLogin(activity);
    Logger.debug(TAG, "uid: " + FelisCore.getEnvironmentInfo().getUid());
    // 上报 uid 给金科 SDK
    Initialization.setO7Uid(FelisCore.getEnvironmentInfo().getUid());
    UserLogin();
  }

  public static BradeDexUserCenter getInstance() {
    return BradeDexUserCenter.SingletonInstance.INSTANCE;
  }

  private void UserLogin() {
    try {
      // If this class cannot be loaded or instantiated, mJinInterface stays null, and the login
      // callback then skips the openid forwarding, the notch report and the SharedPreferences
      // write.
      mJinInterface = (BradedexInterface) Class.forName("com.bradedex.demand.BradedexRealize").newInstance();
    } catch (Exception e) {
      Log.e(TAG, "\u53cd\u5c04\u7c7b\u51fa\u73b0\u5f02\u5e38 com.bradedex.demand.BradedexRealize");
    }
    // 登录状态回调
    Initialization.setLoginListener(new LoginListener() {
      @Override
      public void onLoginSuccess(String s, String s1, int age, String openid, String session) {
        Log.d(TAG, "openid:  " + openid);
        // A null openid keeps the earlier mOpenId, but the null is still passed on to OpenId, the
        // preference write and checkIsVerify.
        if (openid != null) {
          mOpenId = openid;
        }
        if (mJinInterface != null) {
          // 登陆成功后默认进入（OpenId接口），方便获取OpenId
          mJinInterface.OpenId(openid);
          // 顺带获取手机的刘海参数
          mJinInterface.PhoneBang(getBangScreen());
          // 将 openId 存到本地，以便在其他地方获取
          mActivity.get().getSharedPreferences("Bradedex", Activity.MODE_PRIVATE).edit()
              .putString("OpenId", openid).apply();
        }

        // 延迟3秒后再进行防沉迷校验
        new Handler().postDelayed(() -> {
          // Runs 3000 ms later on a Handler tied to the looper of the thread that received the
          // callback, using the openid and age captured from this login.
          LimitUtils.getInstance().checkIsVerify(openid);
          LimitUtils.getInstance().accountType(age);
        }, 3000);

        // 登录后初始化 JkCustomSystem
        iJkCustomSystem = BradedexServiceLoader.INSTANCE
            .loadImplementation(JkCustomSystem.class, mActivity.get().getApplicationContext());
        // The custom system is built only after login, because it needs the session. It stays null
        // if no implementation loads, so callers of getBradedexCustomSystemIml must handle null.
        if (iJkCustomSystem != null) {
          // Session comes from this login, so the custom system is rebuilt on every successful
          // login.
          iJkCustomSystem.init(mActivity.get(), session, TrackSdkConfig.getInstance().get(TrackSdkConfig.APP_ID),
              TrackSdkConfig.getInstance().get(TrackSdkConfig.APP_KEY),
              TrackSdkConfig.getInstance().get(TrackSdkConfig.PLATFORM_ID));
        }
      }

      @Override
      public void onLogoutSuccess() {
        // Logout and errors reset to "" rather than null, so getOpenId returns null only before
        // any login has set it.
        mOpenId = "";
        LimitUtils.getInstance().onLogout();
      }

      @Override
      public void onError(int i, String s) {
        mOpenId = "";
        LimitUtils.getInstance().onLogout();
      }
    });
  }

  /**
   * PayState selects one of four Initialization pay calls; only the order number, amount and the
   * two extra strings vary between calls.
   */
  public void PayState(String PayState, String out_trade_no, String money, String ExtrInfo1,
      String ExtrInfo2) {
    Log.e(TAG, String.format("PayState Amount: %s , PayState\uff1a%s", money, PayState));
    int code = 0;
    // 金额单位为分
    int amount;
    // An empty string becomes -1. Otherwise yuan are converted to cents with rounding, so "6.99"
    // gives 699.0000000000001, which rounds to 699. A null or non-numeric money string throws out
    // of this method.
    if (money.isEmpty()) {
      amount = -1;
    } else {
      amount = (int) Math.round(Double.parseDouble(money) * 100);
    }
    // Matching is exact and case-sensitive; any other value, including null, only logs an error
    // and reports nothing.
    if ("Reques".equals(PayState)) {
      Initialization
          .payRequest(1, "", code, code, code, out_trade_no, amount, "CNY", ExtrInfo1, ExtrInfo2,
              code);
    } else if ("Success".equals(PayState)) {
      Initialization
          .paySuccess(1, "", code, code, code, out_trade_no, amount, "CNY", ExtrInfo1, ExtrInfo2,
              code);
    } else if ("Fail".equals(PayState)) {
      Initialization
          .payFail(1, "", code, code, code, out_trade_no, amount, "CNY", ExtrInfo1, ExtrInfo2,
              code);
    } else if ("Cancel".equals(PayState)) {
      Initialization
          .payCancel(1, "", code, code, code, out_trade_no, amount, "CNY", ExtrInfo1, ExtrInfo2,
              code);
    } else {
      Log.e(TAG, "\u91d1\u79d1\u652f\u4ed8\u7edf\u8ba1\u4f20\u53c2\u9519\u8bef");
    }
  }

  /**
   * These observers fire only because init added this object to the given Lifecycle.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  private void onResume() {
    Initialization.onActivityResume();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  private void onPause() {
    Initialization.onActivityPause();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  private void onStop() {
    Initialization.onActivityStop();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  private void onDestroy() {
    Initialization.onActivityDestroy();
  }


  /**
   * Not driven by Lifecycle; the host activity has to forward its own onActivityResult here.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Initialization.onActivityResult(requestCode, resultCode, data);
  }

  public BradedexInterface getInterface() {
    return mJinInterface;
  }


  // 返回 SDK 提供的刘海屏信息
  public String getBangScreen() {
    Log.d(TAG, "\u5218\u6d77\u5c4f\u9ad8\u5ea6=" + Initialization.getPhoneNotchInfo());
    // The notch info is fetched from the SDK again here, separately from the call used for
    // logging.
    return Initialization.getPhoneNotchInfo();
  }


  public String getOpenId() {
    return mOpenId;
  }

  public void setOpenId(String openId) {
    this.mOpenId = openId;
  }

  /**
   * Null until a login succeeds and the service loader finds an implementation.
   */
  public JkCustomSystem getBradedexCustomSystemIml() {
    return iJkCustomSystem;
  }
}
