/*
 * Connects the game to the HMS game, account, update and in-app purchase SDKs, and runs the minor
 * play-time limit on top of them. initSDK starts the flow. When init succeeds, it checks for an
 * app update and starts sign-in. A successful sign-in fetches the current player, and then the
 * player's real-name and adult status, which either lift the login limit or start a 30-second
 * play-time loop. Purchases go from launchBillingFlow through iapBuy to a payment screen. Sign-in
 * screens return through onActivityResult, and payment screens return through onEvent with an
 * ActivityResult. Both paths end in deliverProduct, which checks the signature, records delivery,
 * reports the result and consumes the purchase. Boolean flags shared by all these callbacks stop
 * the same step from being started twice while it is in flight.
 */
package com.bradedex.mao.billing.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Proxy;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.bradedex.mao.billing.BradedexBilling;
import com.bradedex.mao.billing.event.JkRealNameEvent;
import com.bradedex.mao.billing.impl.callback.QueryPurchasesCallback;
import com.bradedex.mao.billing.impl.common.DeliveryUtils;
import com.bradedex.mao.billing.impl.common.IapRequestHelper;
import com.bradedex.mao.billing.impl.common.SignInCenter;
import com.bradedex.mao.billing.impl.common.Utils;
import com.ixtenix.felis.billing.api.InAppProduct;
import com.ixtenix.talkingfriends.event.ActivityResult;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.bradedex.LimitUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;

/**
 * Billing backend whose sign-in, anti-addiction and purchase steps are driven by SDK callbacks and
 * activity results on the main thread, so all state lives in plain instance fields.
 */
public class BradedexBillingImpl extends BradedexBilling {

    /**
     * The log tag is built from a fixed prefix and the simple class name, so every log line from
     * this class can be filtered together.
     */
    private static final String TAG = "JKMAO_BILLING_" + BradedexBillingImpl.class.getSimpleName();
    /**
     * Set only by checkUpdate and read by UpdateCallBack to show the update dialog; the callback
     * is created only inside checkUpdate, so the client is always set before the callback can use
     * it.
     */
    private AppUpdateClient client;
    /**
     * Filled from the player fetched in getCurrentPlayer; gamePlayExtra does nothing while it is
     * empty, so player info must be fetched before extra info.
     */
    private String playerId;
    private String sessionId = null;
    /**
     * Set true only when SDK init succeeds; failLogin, loginAccount and the resume branch of
     * onEvent re-run init while it is false.
     */
    private boolean hasInit = false;
    /**
     * Set true by either sign-in path (request 8888 or handleSignInResult) and checked by
     * launchBillingFlow, which refuses to buy and restarts sign-in while it is false.
     */
    private boolean isLoginSuc;
    private Handler handler;
    /**
     * 支付是否正在进行中
     */
    private boolean isPayState = false;

    // 支付的客户端
    private IapClient mClient;
    /**
     * Set true while init is in flight, and also while the HMS Core update dialog is shown, so the
     * resume handler does not start a second init.
     */
    private boolean isIniting = false;
    private boolean isLogining = false;
    /**
     * Set true while a current-player request is pending, so a resume event does not issue a
     * duplicate request.
     */
    private boolean getCurrentPlayering = false;
    /**
     * Time of the last back press in milliseconds; it starts at 0, so the first press always falls
     * outside the 2000 ms window.
     */
    private long exitTime = 0;
    private boolean loginAdult;
    /**
     * Holds the anti-addiction failure dialog so repeated failures reuse one dialog; a successful
     * player fetch dismisses it and clears it.
     */
    private AlertDialog alertDialog;
    /**
     * Main-looper handler that runs the play-time loop; the exit paths remove all its callbacks
     * and set it to null before the process is killed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The next tick is queued before the limit is checked, so the removeCallbacks below is
            // what cancels that just-queued tick once the limit is reached.
            mHandler.postDelayed(runnable, 30 * 1000);
            // Each tick reports another 30 seconds of play. A true return means the minor may play
            // no more now (LimitUtils shows the stop notice), so the loop stops.
            boolean order = LimitUtils.getInstance().setHuaweiDuration(30);
            showLog("能继续游戏？ " + order);
            if (order) {
                mHandler.removeCallbacks(runnable);
            }
        }

    };

    /**
     * Initialisation is delegated entirely to initSDK, which is also the retry entry point used by
     * the failure dialogs.
     */
    @Override
    protected void init(Activity activity) {
        initSDK(activity);
    }

    private HuaweiIdAuthParams getHuaweiIdParams() {
        return new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
    }

    public void initSDK(Activity activity) {
        Log.e(TAG, "initSDK------------>");
        // The anti-addiction exit callback is attached to the init parameters, so the SDK can
        // close the game at any time after init by calling imExitGame.
        JosAppsClient appsClient = JosApps.getJosAppsClient(activity);
        AppParams appParams = new AppParams();
        appParams.setAuthScope(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
        appParams.setAntiAddictionCallback(() -> {
            showLog("setAntiAddictionCallback onExit invoked");
            imExitGame();
        });
        // isIniting is raised before the asynchronous init starts and lowered in both listeners,
        // which keeps the resume handler from starting init again meanwhile.
        isIniting = true;
        appsClient.init(appParams).addOnSuccessListener(aVoid -> {
            //初始化成功
            hasInit = true;
            isIniting = false;
            showLog("init checkUpdate signIn invoked");
            // The update check and sign-in run only after a successful init, because both SDK
            // clients need an initialised app.
            checkUpdate(activity);
            signIn();
        }).addOnFailureListener(e -> {
            //初始化失败，包括初始化重复调用，以及其他异常
            Log.e(TAG, "initSDK------------>error:" + e.getMessage());
            isIniting = false;
            // The failure dialog is shown for every init failure, and the status code then picks
            // an extra action: exit on 7401, the login prompt on 7400, the HMS Core update dialog
            // on 907135003 or -10, and only logging on 7002 and 907135002.
            alertLoginOrKillAppDialog(getActivity());
            if (e instanceof ApiException) {

                ApiException exception = (ApiException) e;
                int statusCode = exception.getStatusCode();
                showLog("init statusCode:" + statusCode);
                if (statusCode == 7401) {
                    showLog("has reject the protocol");
                    imExitGame();
                } else if (statusCode == 7400) {
                    failLogin(false);
                } else if ((907135003 == exception.getStatusCode())
                        || (-10 == exception.getStatusCode())) {
                    showLog("907135003 == apiException.getStatusCode()");
                    failInit(false);
                } else if (7002 == statusCode) {
                    showLog("网络错误、应用市场服务地设置错误");
                } else if (907135002 == exception.getStatusCode()) {
                    showLog("907135002 == apiException.getStatusCode()");
                } else {
                    // Any other API error falls back to the older ID sign-in screen with request
                    // code 40009, whose result onActivityResult hands to handleSignInResult.
                    showLog("init IapConstants.SIGN_IN_INTENT");
                    Intent signInIntent = HuaweiIdAuthManager.getService(getActivity(), getHuaweiIdParams())
                            .getSignInIntent();
                    getActivity().startActivityForResult(signInIntent, 40009);
                }
            }

        });

        // The proxy check runs right after init is started, without waiting for it, so a
        // configured HTTP proxy shows the network tip and dialog whatever the init outcome.
        if (isWifiProxy(activity.getApplicationContext())) {
            showTip();
            alertLoginOrKillAppDialog(getActivity());
        }

    }


    /**
     * Starts the account sign-in screen with an ID token request under request code 8888; its
     * result comes back in onActivityResult.
     */
    private void signIn() {
        showLog("signIn invoked");
        isLogining = true;
        AccountAuthParams mAuthParam = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setIdToken()
                .createParams();

        AccountAuthService mAuthManager = AccountAuthManager.getService(getActivity(), mAuthParam);
        getActivity().startActivityForResult(mAuthManager.getSignInIntent(), 8888);
    }

    private void checkUpdate(Activity activity) {
        client = JosApps.getAppUpdateClient(activity);
        client.checkAppUpdate(activity, new UpdateCallBack());
    }

    @Override
    protected void launchBillingFlow(Activity activity, InAppProduct inAppProduct) {

        // Buying without a signed-in account reports the pending product as canceled (state 0) and
        // restarts sign-in instead of opening payment.
        if (!isLoginSuc) {
            Toast.makeText(getActivity(), "请先登录您的华为账号", Toast.LENGTH_SHORT).show();
            PayState(0);
            signIn();
            return;
        }
        showLogger("launchBillingFlow  product :" + inAppProduct.getId());

        iapBuy(inAppProduct.getId());

    }

    @Override
    public boolean quitWithCustomAd(final Activity activity) {
        // One specific package name exits at once; every other package needs a second back press
        // within 2000 ms through exitGame.
        if (activity.getPackageName().contains("com.ixtenix.mytalkingtom2.huawei")) {
            imExitGame();
        } else {
            exitGame();
        }
        return true;
    }

    /**
     * Clears every pending callback, including the play-time loop, before finishing the activity
     * and killing the process, so no tick runs during shutdown.
     */
    private void imExitGame() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        Log.e(TAG, "销毁activity--------->");
        getActivity().finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void getCurrentPlayer() {
        getCurrentPlayering = true;
        showLog("getCurrentPlayer enter");
        // The players client is cast to its implementation type to call getCurrentPlayer; success
        // chains into gamePlayExtra, and failure with an ApiException opens the retry dialog.
        Task<Player> task = ((PlayersClientImpl) Games.getPlayersClient(getActivity())).getCurrentPlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                // A successful fetch closes any failure dialog still on screen and clears it, so
                // the next failure builds a fresh one.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    alertDialog = null;
                }
                String playerInfo = "display:" + player.getDisplayName() + "\nplayerId:" + player.getPlayerId()
                        + "\nplayerLevel:" + player.getLevel() + "\ntimestamp:" + player.getSignTs()
                        + "\nplayerSign:" + player.getPlayerSign();
                showLog(playerInfo);
                getCurrentPlayering = false;
                playerId = player.getPlayerId();
                // 需要获取玩家信息时，调用此方法
                gamePlayExtra();
            }
        }).addOnFailureListener(e -> {
            getCurrentPlayering = false;
            if (e instanceof ApiException) {
                failCurrentPlayer();
                showLogger("rtnCode-->getCurrentPlayer:" + ((ApiException) e).getStatusCode());
            }
        });
        // The float window is shown as soon as the request is sent, without waiting for its
        // result.
        showFloatWindowNewWay();
    }

    /**
     * Asks for the player's real-name and adult status and applies the age rules: adults get age
     * "20" reported and the login limit closed; verified minors get age "12" reported and the
     * play-time loop started; players with neither flag are left unchanged.
     */
    private void gamePlayExtra() {

        if (TextUtils.isEmpty(playerId)) {
            showLogger("GetCurrentPlayer first.");
            return;
        }

        Task<PlayerExtraInfo> task = Games.getPlayersClient(getActivity()).getPlayerExtraInfo(sessionId);
        task.addOnSuccessListener(playerExtraInfo -> {
            if (playerExtraInfo != null) {
                showLog("IsRealName: " + playerExtraInfo.getIsRealName()
                        + ", IsAdult: " + playerExtraInfo.getIsAdult()
                        + ", PlayerId: " + playerExtraInfo.getPlayerId()
                        + ", PlayerDuration: " + playerExtraInfo.getPlayerDuration());
                // The adult flag is checked before the real-name flag, so a player reported as
                // adult never reaches the minor branch.
                if (playerExtraInfo.getIsAdult()) {
                    // 是实名并且已经是成年人
                    showLog("已实名而且是实名成年");
                    JkRealNameEvent.getInstance().userAgeForHuawei(getActivity(),
                            "20");
                    closeLimitLoginOpen();
                    loginAdult = true;
                } else if (playerExtraInfo.getIsRealName()) {
                    // 是实名并且未成年
                    showLog("已实名而且是未成年人");

                    JkRealNameEvent.getInstance().userAgeForHuawei(getActivity(),
                            "12");
                    closeLimitLoginOpen();

                    // The duration from the server is multiplied by 60 into the seconds unit the
                    // 30-second ticks use. For example, 45 becomes 2700. A true result means no
                    // more play is allowed, so the loop is stopped rather than started.
                    boolean order = LimitUtils.getInstance()
                            .setHuaweiDuration(playerExtraInfo.getPlayerDuration() * 60);
                    showLog("未成年能继续游戏？ " + order);
                    if (order) {
                        if (runnable != null) {
                            mHandler.removeCallbacks(runnable);
                        }
                    } else {
                        // 每30秒累计一次游戏时长
                        mHandler.removeCallbacks(runnable);
                        // Any earlier chain is removed before posting, so calling this again on
                        // each resume keeps a single 30-second loop instead of stacking them.
                        mHandler.postDelayed(runnable, 30 * 1000);
                    }
                }
            } else {
                showLogger("Player extra info is empty.");
            }
        }).addOnFailureListener(e -> {
            if (e instanceof ApiException) {
                showLogger("rtnCode-->gamePlayExtra:" + ((ApiException) e).getStatusCode());
            }
        });

    }

    /**
     * 显示用尾部浮标
     */
    private void showFloatWindowNewWay() {
        // Shows the SDK's floating button on top of the game activity; the resume event calls this
        // again and the event -2 branch hides it.
        Games.getBuoyClient(getActivity()).showFloatWindow();
    }

    /**
     * 隐藏尾部浮标
     */
    private void hideFloatWindowNewWay() {
        Games.getBuoyClient(getActivity()).hideFloatWindow();
    }

    public void exitGame() {
        // Double-press exit: a press at 10000 ms shows the toast and stores 10000; a press at
        // 11500 is only 1500 ms later, so the game exits; a press at 12500 would show the toast
        // again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getActivity(), "再按一次退出游戏", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            getActivity().finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void showLogger(String msg) {
        Log.d(TAG, msg);
    }

    private void showLog(String msg) {
        Log.d(TAG, msg);
    }

    private void closeLimitLoginOpen() {
        LimitUtils.getInstance().setIsLimitLoginOpen(false);
    }

    /**
     * 退出游戏或者重新登录
     */
    private void failLogin(boolean isInitSuc) {
        // Every caller in this file passes false, so this always re-runs init if it never
        // succeeded and then shows the login-or-exit dialog; the proxy tip comes first when a
        // proxy is set.
        if (getActivity() != null && isWifiProxy(getActivity().getApplicationContext())) {
            showTip();
        }
        if (!hasInit) {
            initSDK(getActivity());
        }
        if (!isInitSuc) {
            showLog("弹出登录窗口------------>");
            alertLoginOrKillAppDialog(getActivity());
            isLogining = true;
        }
    }

    /**
     * Parses the JSON result of the ID sign-in screen started with request 40009. Status 0 marks
     * login success, stores the account and fetches the player. 7021 shows the visitor notice on
     * the UI thread. 7401 exits the game. 7400 and other codes bring back the login dialog, and
     * other codes also close the login limit.
     */
    private void handleSignInResult(Intent data) {
        if (data == null) {
            showLogger("signIn data is null");
            return;
        }
        // A missing intent or an empty result string returns early, leaving isLoginSuc unchanged.
        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");

        if (TextUtils.isEmpty(jsonSignInResult)) {
            showLogger("SignIn result is empty");
            return;
        }

        try {
            AccountAuthResult signInResult = new AccountAuthResult().fromJson(jsonSignInResult);
            showLogger("Failed to convert json from signInResult code:" + signInResult.getStatus().getStatusCode()
                    + "  errormsg:" + signInResult.getStatus().getStatusMessage());
            if (signInResult.getStatus().getStatusCode() == 0) {
                isLoginSuc = true;
                showLogger("Sign in result: success handleSignInResult invoke getCurrentPlayer");
                SignInCenter.get().updateAuthAccount(signInResult.getAccount());
                getCurrentPlayer();
            } else if (7021 == signInResult.getStatus().getStatusCode()) {
                getActivity().runOnUiThread(() -> {
                    LimitUtils.getInstance().showVisitorView("未实名用户无法体验游戏,请退出游戏重新进入进行实名！");
                });
            } else if (signInResult.getStatus().getStatusCode() == 7400) {
                failLogin(false);
            } else if (signInResult.getStatus().getStatusCode() == 7401) {
                imExitGame();
            } else {
                failLogin(false);
                closeLimitLoginOpen();
            }

        } catch (JSONException e) {
            showLogger("Failed to convert json from signInResult.");
        }

    }

    /**
     * Shows a dialog that cannot be dismissed without a choice: update retries initSDK, and exit
     * kills the app.
     */
    private void failInit(boolean isInitSuc) {
        if (isInitSuc) {
            Log.d(TAG, "isInitSuc is true");
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            Log.d(TAG, "getActivity()==null");
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("温馨提示").setMessage("该服务需要安装HMS Core的最新版本才能进入游戏！").setCancelable(false)
                .setPositiveButton("更新", (dialog, which) -> {
                    dialog.dismiss();
                    initSDK(getActivity());
                }).setNegativeButton("退出游戏", (dialog, which) -> {
            dialog.dismiss();
            killAppProcess();
            getActivity().finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }).create().show();
        // isIniting stays true while the dialog is up, so the resume branch of onEvent does not
        // start init behind it.
        isIniting = true;


    }

    /**
     * Reuses the stored dialog when one exists, so repeated failures reshow one dialog instead of
     * stacking new ones.
     */
    private void failCurrentPlayer() {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("温馨提示").setMessage("防沉迷校验失败！").setCancelable(false)
                    .setPositiveButton("重新校验", (dialog, which) -> {
                        dialog.dismiss();
                        initSDK(getActivity());
                    }).setNegativeButton("退出游戏", (dialog, which) -> {
                        dialog.dismiss();
                        killAppProcess();
                        getActivity().finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }).create();

        }
        alertDialog.show();
    }

    /**
     * Creates the IAP client lazily and marks a payment as in progress before asking the SDK for a
     * purchase intent for the product.
     */
    private void iapBuy(String productId) {
        if (mClient == null) {
            mClient = Iap.getIapClient(getActivity());
        }

        isPayState = true;
        PurchaseIntentReq req = null;
        // For one package the store-side ID is the game's ID with ".huawei" added, for example
        // "coins_100" becomes "coins_100.huawei"; deliverProduct strips the suffix again before
        // reporting.
        if (getActivity().getPackageName().contains("com.ixtenix.talkingtomgoldrun.HUAWEI")) {
            req = IapRequestHelper.createGetBuyIntentWithPriceReq(productId + ".huawei", getActivity());
        } else {
            req = IapRequestHelper.createGetBuyIntentWithPriceReq(productId, getActivity());
        }
        // Success opens the payment screen through createPurchaseIntent; an IapApiException
        // failure is sent to dealIAPFailed together with its status for a possible resolution.
        Task<PurchaseIntentResult> task = mClient.createPurchaseIntent(req);
        task.addOnSuccessListener(result -> {// 请求成功
            showLog("createPurchaseIntent, success");
            createPurchaseIntent(result, getActivity());
        }).addOnFailureListener(e -> {
            //请求失败
            if (e instanceof IapApiException) {
                IapApiException apiException = (IapApiException) e;
                int statusCode = apiException.getStatusCode();
                Status status = apiException.getStatus();
                showLogger("rtnCode-->iapBuy:" + statusCode);

                dealIAPFailed(statusCode, status);
            }
        });
    }

    /**
     * Only a non-null result with a status and return code 0 opens payment, under request 40012;
     * in every other case this returns without reporting anything.
     */
    public void createPurchaseIntent(PurchaseIntentResult result, Activity activity) {
        if (null == result) {
            return;
        }
        Status status = result.getStatus();
        if (null == status) {
            return;
        }

        if (result.getReturnCode() == 0) {
            startActivityForResult(activity, status, 40012);
        }

    }

    /**
     * Reads the payment screen result returned with request 40012. Code 0 delivers, 60051 and -1
     * query owned purchases, 60000 reports a cancel, and other codes go to dealIAPFailed without a
     * status.
     */
    private void handlePayResult(Intent data) {
        // 2. 判断是否支付成功
        showLog("handlePayResult start");
        // 2.1 调用parsePurchaseResultInfoFromIntent解析支付结果
        IapClient mClient = Iap.getIapClient(getActivity());
        PurchaseResultInfo purchaseResultInfo = mClient.parsePurchaseResultInfoFromIntent(data);
        showLog(purchaseResultInfo.getErrMsg() + " " + purchaseResultInfo.getReturnCode());
        // The in-progress flag is cleared before the result is handled, so later query failures do
        // not report an error for this payment.
        isPayState = false;
        // 2.2按支付结果处理
        switch (purchaseResultInfo.getReturnCode()) {
            case 0:
                //2.2.1 支付成功，收到支付结果,验签成功,进行发货
                Utils.showMessage(getActivity(), "发货中");
                deliverProduct(purchaseResultInfo.getInAppPurchaseData(), purchaseResultInfo.getInAppDataSignature());
                break;
            case 60051:
                //2.2.2支付失败,该商品已拥有，校验该订单信息并发货
                Utils.showMessage(getActivity(), "查单中");
                queryPurchases(null);
                break;
            case 60000:
                //2.2.3 支付失败，用户主动取消支付
                Utils.showMessage(getActivity(), "订单取消");
                PayState(0);
                break;
            // A payment error is reported as an error and then owned purchases are queried anyway,
            // so a payment that did go through is still delivered.
            case -1:
                //2.2.4 支付失败，支付错误
                Utils.showMessage(getActivity(), "支付失败");
                PayState(-1);
                Utils.showMessage(getActivity(), "查单中");
                queryPurchases(null);
                break;
            default:
                dealIAPFailed(purchaseResultInfo.getReturnCode());
                break;
        }

    }

    private void dealIAPFailed(int statusCode) {
        dealIAPFailed(statusCode, null);
    }

    /**
     * Maps purchase-intent failure codes to recovery steps: 60050 reports an error and restarts
     * sign-in, 60051 queries owned purchases, 60055 reopens the status resolution under request
     * 40011, and any other code reports a cancel.
     */
    private void dealIAPFailed(int statusCode, Status status) {
        switch (statusCode) {
            case 60050:
                showLog("createPurchaseIntent fail , 需要登录 ");
                // 2.2.1 需要登录
                PayState(-1);
                signIn();
                break;
            case 60051:
                showLog("createPurchaseIntent fail , 查单中");
                // 2.2.2 商品已拥有，查单
                queryPurchases(null);
                break;
            case 60055:
                //2.2.3 继续支付
                showLog("createPurchaseIntent fail , 继续支付");
                startActivityForResult(getActivity(), status,
                        40011);
                break;

            default:
                if (status != null) {
                    String msg = "createPurchaseIntent fail default, statusCode " + statusCode + " status:" + status;
                    showLog(msg);
                }
                // 2.2.4 //其他错误
                PayState(0);
                break;
        }
    }

    /**
     * Launches the resolution carried by an SDK status with the given request code; a status
     * without a resolution, or a failed send, is only logged.
     */
    private void startActivityForResult(Activity activity, Status status, int requestCode) {
        if (status.hasResolution()) {
            try {
                status.startResolutionForResult(activity, requestCode);
            } catch (IntentSender.SendIntentException exp) {
                showLogger(exp.getMessage() + "IntentSender error");
            }
        } else {
            showLogger("intent is null");
        }
    }

    /**
     * Delivers one purchase from its data JSON and signature. Empty data reports an error only
     * while a payment is in progress. A failed signature check, or a purchase state other than 0,
     * is only logged.
     */
    private void deliverProduct(String tmpInAppPurchaseDataStr, String inAppDataSignature) {
        showLog("deliverProduct  inAppPurchaseDataStr is start");
        if (TextUtils.isEmpty(tmpInAppPurchaseDataStr) || TextUtils.isEmpty(inAppDataSignature)) {
            if (isPayState) {
                PayState(-1);
            }
        } else {
            // The signature is checked against the RSA public key in the app's string resources
            // before the JSON is parsed.
            boolean isSignDataSuccess = Utils.doCheck(
                    getActivity().getResources().getString(com.bradedex.mao.billing.R.string.PAY_RSA_PUBLIC),
                    tmpInAppPurchaseDataStr,
                    inAppDataSignature);
            if (isSignDataSuccess) {
                try {
                    InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(tmpInAppPurchaseDataStr);
                    int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                    if (purchaseState == 0) {
                        String token = inAppPurchaseDataBean.getPurchaseToken();
                        String productId = inAppPurchaseDataBean.getProductId();
                        String tmpProductId = productId;
                        // A product ID made only of digits returns here, without reporting or
                        // consuming the purchase.
                        if (productId.matches("[0-9]+")) {
                            return;
                        }
                        if (productId.endsWith(".huawei")) {
                            tmpProductId = productId.replace(".huawei", "");
                        }
                        // A token already delivered is still reported (as nothing new bought)
                        // and consumed, so a purchase that was delivered but not consumed gets
                        // finished without granting it twice.
                        if (DeliveryUtils.isDelivered(getActivity(), token)) {
                            // The already-delivered branch reports state 0 (canceled) rather than
                            // success, so the game grants nothing twice, but it still consumes the
                            // token.
                            Utils.showMessage(getActivity(), "发货完成");
                            PayState(tmpProductId, 0);
                            IapRequestHelper.consumeOwnedPurchase(mClient, token);

                        } else if (DeliveryUtils.deliverProduct(getActivity(), inAppPurchaseDataBean)) {
                            Utils.showMessage(getActivity(), "发货完成");
                            showLog("tmpProductId==" + tmpProductId);
                            PayState(tmpProductId, 1);
                            IapRequestHelper.consumeOwnedPurchase(mClient, token);

                        } else if (!tmpProductId.isEmpty()) {
                            PayState(-1);
                            showLog(tmpProductId + " delivery fail");
                        }
                    } else {
                        showLog(" delivery inAppPurchaseDataBean fail");
                    }
                } catch (JSONException e) {
                    String msg = "delivery:" + e.getMessage();
                    showLog(msg);
                }
            }
        }
    }

    /**
     * Queries owned purchases for types 0 and 1 starting from the same page token, and every valid
     * purchase found goes through deliverProduct.
     */
    private void queryPurchases(String pageToken) {
        if (mClient == null) {
            mClient = Iap.getIapClient(getActivity());
        }

        queryPurchases(mClient, pageToken, 0);
        queryPurchases(mClient, pageToken, 1);
    }

    /**
     * The mClient parameter shadows the field; the callback delivers each returned purchase by
     * pairing data and signature at the same index.
     */
    private void queryPurchases(IapClient mClient, String pageToken, int type) {

        IapRequestHelper.obtainOwnedPurchases(mClient, type, pageToken, new QueryPurchasesCallback() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (result == null) {
                    showLog(" obtain OwnedPurchases result is null");
                } else {
                    showLog("obtainOwnedPurchases onSuccess");
                    if (result.getInAppPurchaseDataList() != null) {
                        List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                        List<String> signatureList = result.getInAppSignature();
                        for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                            String inAppPurchaseData = inAppPurchaseDataList.get(i);
                            String signature = signatureList.get(i);
                            deliverProduct(inAppPurchaseData, signature);
                        }
                    }
                    // A non-empty continuation token calls the two-type overload again, so both
                    // types are queried from that token.
                    if (!TextUtils.isEmpty(result.getContinuationToken())) {
                        queryPurchases(result.getContinuationToken());
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                String msg = "obtainOwnedPurchases, type=0, " + e.getMessage();
                showLog(msg);
                // A query failure reports an error only while a payment is in progress, so
                // background queries after sign-in report nothing.
                if (isPayState) {
                    PayState(-1);
                }
            }
        });
    }

    /**
     * Maps a numeric state to the result callbacks: 1 means success, -1 means error, and any other
     * value means canceled.
     */
    private void PayState(String product, int payState) {
        switch (payState) {
            case 1:
                onPurchaseSuccess(product);
                break;
            case -1:
                onPurchaseError(product);
                break;
            default:
                onPurchaseCanceled(product);
                break;
        }
    }

    /**
     * Reports a state for the pending product and does nothing when no purchase is pending.
     */
    private void PayState(int payState) {
        if (getPendingProduct() == null) {
            return;
        }
        PayState(getPendingProduct().getId(), payState);
    }

    @Override
    public void onEvent(int eventId, Object arg) {
        super.onEvent(eventId, arg);
        showLog("onEvent:" + eventId);
        // Event -2 hides the float window, -1 (back in game) shows it and resumes the login chain,
        // -13 refetches the player, and -9 carries payment screen results.
        if (eventId == -2) {
            hideFloatWindowNewWay();
        } else if (eventId == -1) {
            showFloatWindowNewWay();
            // On return to the game the checks run in this order: a proxy first, then init that
            // never ran and is not running, then init done without login, and only then a player
            // fetch if none is pending.
            String returnMsg =
                    "isLoginSuc:" + isLoginSuc + "  hasInit:" + hasInit + "  isIniting:" + isIniting
                            + " getCurrentPlayering:" + getCurrentPlayering;
            showLogger(returnMsg);

            if (getActivity() != null && isWifiProxy(getActivity().getApplicationContext())) {
                failLogin(false);
            } else if (!hasInit && !isIniting) {
                showLog("回到游戏----------initSDK");
                failLogin(false);
            } else if (hasInit && !isLoginSuc) {
                showLog("回到游戏----------signIn");
                showLog("onresume event signIn invoked isLogining:" + isLogining + " isLoginSuc:" + isLoginSuc);
                failLogin(false);
            } else if (!getCurrentPlayering && hasInit && isLoginSuc) {
                showLog("回到游戏----------getCurrentPlayer");
                getCurrentPlayer();
            }
        } else if (eventId == -13) {
            getCurrentPlayer();
            showLog("MAIN_ACTIVITY_ON_NEW_INTENT---->回到栈顶");
        } else if (eventId == -9) {
            showLog("onActivityResult start");
            if (arg instanceof ActivityResult) {

                ActivityResult activityResult = (ActivityResult) arg;
                int requestCode = activityResult.getRequestCode();
                showLog("onActivityResult start requestCode:" + requestCode);
                Intent data = activityResult.getData();
                // A result without data is treated as a canceled payment, and the login dialog
                // also returns when no one is signed in.
                if (data == null) {
                    String msg = "data is null " + eventId;
                    showLogger(msg);
                    // 无返回数据，按取消支付处理
                    PayState(0);
                    if (!isLoginSuc) {
                        failLogin(false);
                    }
                    return;
                }
                if (40011 == requestCode) {
                    // 处理返回码
                    iapBuy(getPendingProduct().getId());
                } else if (40012 == requestCode) {
                    // 检查支付结果
                    handlePayResult(data);
                } else {
                    showLogger("unknown requestCode in onActivityResult");
                }
            }
        }
    }

    @Override
    public void loginAccount() {
        super.loginAccount();
        // Shows the proxy tip, starts init if it never succeeded, and then starts sign-in right
        // away without waiting for init to finish.
        if (getActivity() != null && isWifiProxy(getActivity().getApplicationContext())) {
            showTip();
        }
        if (!hasInit) {
            init(getActivity());
        }
        signIn();

        showLog("重新拉起弹框，退出游戏或者登录");
    }

    private void showTip() {
        Activity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity.getApplicationContext(), "网络异常！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A proxy counts as set only when both the host and the port are present. For example, a host
     * with no port property parses "-1" as the port and returns false.
     */
    public static boolean isWifiProxy(Context context) {
        final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyAddress;
        int proxyPort;
        // Versions from ICE_CREAM_SANDWICH onward read the JVM proxy properties; older versions
        // use the deprecated Proxy host and port of the context.
        if (IS_ICS_OR_LATER) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }

        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 8888 is the account sign-in from signIn; request 40009 is the ID sign-in that
        // init failure starts.
        if (requestCode == 8888) {
            Log.d(TAG, "登录中-------->");
            Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
            // A successful sign-in fires event 96751, queries owned purchases to deliver any
            // earlier undelivered ones, stores the account and fetches the player; a failed
            // sign-in brings back the login dialog.
            if (authAccountTask.isSuccessful()) {
                // The sign-in is successful, and the authAccount object that indicates the signed-in account is obtained.
                Log.d(TAG, "登录成功-------->");
                isLoginSuc = true;
                AuthAccount authAccount = authAccountTask.getResult();
                Log.i(TAG, "accountFlag:" + authAccount.getAccountFlag());
                // 实名事件
                EventBus.getInstance().fireEvent(96751);

                // 登录流程结束
                isLogining = false;
                queryPurchases(null);

                // Posts empty message 0 to the main-looper handler with a delay of 12 × 60 × 1000
                // = 720000 ms, which is 12 minutes.
                mHandler.sendEmptyMessageDelayed(0, 12 * 60 * 1000);

                // 添加账户信息
                SignInCenter.get().updateAuthAccount(authAccount);
                showLog("onActivityResult invoke getCurrentPlayer");
                getCurrentPlayer();
            } else {
                Log.d(TAG, "登录失败-------->");
                isLoginSuc = false;
                isLogining = false;
                failLogin(false);
                // The sign-in failed. Find the failure cause from the status code.
                Log.e(TAG, "sign in failed : " + ((ApiException) authAccountTask.getException()).getStatusCode());
            }
        } else if (40009 == requestCode) {
            //调用华为账号签入接口成功，处理签入结果
            handleSignInResult(data);
        }

    }

    /**
     * The key "huawei" is what this backend gives the base class for its analytics parameters.
     */
    @Override
    protected String getAnalyticsParamKey() {
        return "huawei";
    }

    /**
     * Receives the results of the update check. Only onUpdateInfo with an ApkUpgradeInfo extra
     * shows the update dialog, and every other outcome is only logged.
     */
    private class UpdateCallBack implements CheckUpdateCallBack {
        private ApkUpgradeInfo apkUpgradeInfo;

        @Override
        public void onUpdateInfo(Intent intent) {
            // A null intent is ignored; an intent whose extra is not an ApkUpgradeInfo means no
            // update is needed.
            if (intent != null) {
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                if (info instanceof ApkUpgradeInfo) {
                    showLogger("check update success");
                    apkUpgradeInfo = (ApkUpgradeInfo) info;

                    client.showUpdateDialog(getActivity(), apkUpgradeInfo, false);
                } else {
                    showLogger("check update failed ,无需升级");
                }
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {
            showLogger("info not instanceof ApkUpgradeInfo");
            showLogger("check update failed");
        }

        @Override
        public void onMarketStoreError(int i) {
            showLog("check update failed");
        }

        @Override
        public void onUpdateStoreError(int i) {
            showLog("check update failed");
        }
    }
}
