/*
 * Holds the SDK's shared init state, application context and main-thread handler, and exposes the
 * calls a game makes. setConfig stores config and user values, moves the state from 0 to 1 and
 * runs Initialize, which sets it to 2. Each open-API method checks for state 2 and forwards to
 * OpenApiHelper only when the built-in UI is off. Otherwise it only logs a warning.
 */
package com.quanorix.android.game.sdk.css.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.quanorix.android.game.core.event.BradeDexEventSubscribe;
import com.quanorix.android.game.sdk.css.config.ConfigWrapper;
import com.quanorix.android.game.sdk.css.helper.BindPushPlatformTokenHelper;
import com.quanorix.android.game.sdk.css.helper.OpenApiHelper;
import com.quanorix.android.game.sdk.css.initialize.Initialize;
import com.quanorix.android.game.sdk.css.open.listener.OnCustomServiceListener;
import com.quanorix.android.game.sdk.css.open.listener.OnInitializeListener;
import com.quanorix.android.game.sdk.css.open.listener.OnPushMessageListener;
import com.quanorix.android.game.sdk.css.open.parameter.ConfigParameter;
import com.quanorix.android.game.sdk.css.runtime.CurrentUser;
import com.quanorix.android.game.sdk.css.ui.JKMainActivity;
import com.quanorix.android.game.sdk.css.utils.JKCssLog;
import com.quanorix.android.game.sdk.event.JKCssSDKEventReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ModuleManager {
    /**
     * Init state: 0 not started, 1 in progress, 2 done. It is an AtomicInteger so threads read the
     * latest value without locks.
     */
    private static AtomicInteger mInitialized = new AtomicInteger(0);
    /**
     * Created at class load on the main Looper, so anything posted through getUIHandler runs on
     * the main thread, whatever thread posts it.
     */
    private static Handler       mUIHandler   = new Handler(Looper.getMainLooper());

    /**
     * Static. setConfig overwrites it on every call, and Initialize sets it only while it is still
     * null.
     */
    private static Context mApplicationContext = null;
    private OnInitializeListener mInitializeListener;

    /**
     * Holder idiom: the static block runs once, on the first getInstance call, so every caller
     * shares one instance.
     */
    public static ModuleManager getInstance() {
        return ModuleManagerHolder.instance_;
    }

    private ModuleManager() {
    }

    private static class ModuleManagerHolder {
        private static final ModuleManager instance_;

        static {
            instance_ = new ModuleManager();
        }
    }

    public static boolean isInitialized() {
        return mInitialized.get() == 2;
    }

    public static boolean isInitializing() {
        return mInitialized.get() == 1;
    }

    public static boolean isInitializingOrInitialized() {
        int state = mInitialized.get();
        return state == 1 || state == 2;
    }

    /**
     * Stores any int without checking. Only 1 and 2 are recognised by the three state queries, so
     * any other value reads as not started.
     */
    public static void setInitialized(int initialized) {
        mInitialized.set(initialized);
    }

    public static Context getApplicationContext() {
        return mApplicationContext;
    }

    public static void setApplicationContext(Context context) {
        mApplicationContext = context;
    }

    public static Handler getUIHandler() {
        return mUIHandler;
    }

    /**
     * Logs each init event and forwards it to mInitializeListener when one is set.
     */
    private JKCssSDKEventReceiver mInnerReceiver = new JKCssSDKEventReceiver() {

        @BradeDexEventSubscribe(event = 1)
        void onInitSuccess() {
            JKCssLog.i(" initialize onInitSuccess");
            if (mInitializeListener != null) {
                mInitializeListener.onInitSuccess();
            }
        }

        @BradeDexEventSubscribe(event = 2)
        void onInitFailure(int code, String errorMsg) {
            JKCssLog.e("initialize onInitFailure:code=" + code + ",message:" + errorMsg);
            if (mInitializeListener != null) {
                mInitializeListener.onInitFailure(code, errorMsg);
            }
        }
    };

    /**
     * Synchronized so register and unregister from different threads do not corrupt the list. The
     * same receiver can be added twice, and each remove call takes out one copy.
     */
    private List<JKCssSDKEventReceiver> mSDKEventReceiver = Collections.synchronizedList(new ArrayList<>());

    public void registerSDKEventReceiver(JKCssSDKEventReceiver receiver) {
        if (receiver != null) {
            mSDKEventReceiver.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(JKCssSDKEventReceiver receiver) {
        if (receiver != null) {
            mSDKEventReceiver.remove(receiver);
            receiver.detach();
        }
    }

    /**
     * Config and user values are written before the state check. A repeat call after init
     * therefore updates the token, server and role values without running Initialize again.
     */
    public void setConfig(final Activity activity, ConfigParameter parameter) {
        JKCssLog.i("setConfig:" + parameter.toString());
        ModuleManager.setApplicationContext(activity.getApplicationContext());
        ConfigWrapper.getInstance().put(4, parameter.isUseJKCssUI());
        ConfigWrapper.getInstance().put(3, parameter.getAppKey());
        ConfigWrapper.getInstance().put(1, parameter.getAppId());
        ConfigWrapper.getInstance().put(2, parameter.getPlatformId());

        CurrentUser.getInstance().put(1, parameter.getAccessToken());
        CurrentUser.getInstance().put(2, parameter.getServerId());
        CurrentUser.getInstance().put(4, parameter.getRoleId());
        CurrentUser.getInstance().put(3, parameter.getRoleName());
        // Example: the first call sees 0, sets 1, and Initialize leaves 2. A later call sees 2,
        // logs and returns. A call that sees 1 logs but still runs the setup below.
        if (ModuleManager.isInitializingOrInitialized()) {
            JKCssLog.w("isInitializingOrInitialized");
            if (ModuleManager.isInitialized()) {
                return;
            }
        }

        // Set before Initialize so isInitializing reports true while setup runs. Initialize's
        // constructor sets 2 at its end, so the calls after it run with state 2.
        mInitialized.set(1);
        new Initialize(activity);
        initFireBaseMessaging(activity);
        addOnTokenListener();
    }

    /**
     * 独立的唤起客服界面
     */
    public void showCss(Activity activity) {
        // Checks only the init state, not the UI mode, and opens JKMainActivity by explicit class
        // name from the given activity.
        if (!isInitialized()) {
            JKCssLog.w("#* WW: isInitialized is false");
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, JKMainActivity.class.getName());
        activity.startActivity(intent);
    }

    /**
     * 添加客服接口回调,仅在不使用内置界面时生效
     *
     * @param listener 客服接口回调
     */
    public void addCustomServiceListener(OnCustomServiceListener listener) {
        // Refuses the listener when the built-in UI is configured or when the listener is null,
        // and logs the same warning in both cases.
        if (ConfigWrapper.getInstance().useJkCssUI() || listener == null) {
            JKCssLog.w("UI and Api Can only choose one");
            return;
        }
        OpenApiHelper.getInstance().addCustomServiceListener(listener);
    }

    /**
     * 获取Faq的类型的列表
     */
    public void getFaqTypeList() {
        // Every open-API method below follows this pattern. Without state 2 it logs and returns,
        // and in built-in-UI mode it logs instead of forwarding, so the caller gets no error back
        // in either case.
        if (!isInitialized()) {
            JKCssLog.w("#* WW: isInitialized is false");
            return;
        }
        if (!ConfigWrapper.getInstance().useJkCssUI()) {
            OpenApiHelper.getInstance().getFaqTypeList();
        } else {
            JKCssLog.w("you not allow getFaqTypeList");
        }
    }

    /**
     * 指定faq id请求信息
     *
     * @param id        当前需要请求的faq id
     * @param pageIndex 页面的索引
     * @param pageSize  页面的大小
     */
    public void faqSearchById(int id, int pageIndex, int pageSize) {
        if (!isInitialized()) {
            JKCssLog.w("#* WW: isInitialized is false");
            return;
        }
        if (!ConfigWrapper.getInstance().useJkCssUI()) {
            // The id and paging values are passed to OpenApiHelper unchanged; no range check
            // happens here.
            OpenApiHelper.getInstance().faqSearchById(id, pageIndex, pageSize);
        } else {
            JKCssLog.w("you not allow faqSearchById");
        }
    }

    /**
     * 按关键词搜索faq
     *
     * @param content   当前需要搜搜的关键词
     * @param pageIndex 页面的索引
     * @param pageSize  页面的大小
     */
    public void faqSearchByContent(String content, int pageIndex, int pageSize) {
        if (!isInitialized()) {
            JKCssLog.w("#* WW: isInitialized is false");
            return;
        }
        if (!ConfigWrapper.getInstance().useJkCssUI()) {
            OpenApiHelper.getInstance().faqSearchByContent(content, pageIndex, pageSize);
        } else {
            JKCssLog.w("you not allow faqSearchByContent");
        }
    }

    /**
     * faq评价信息
     *
     * @param faqId   当前faqId
     * @param faqEval 当前faq提交评估的内容
     */
    public void faqEvaluate(int faqId, OnCustomServiceListener.FaqEvaluation faqEval) {
        if (!isInitialized()) {
            JKCssLog.w("#* WW: isInitialized is false");
            return;
        }
        if (!ConfigWrapper.getInstance().useJkCssUI()) {
            OpenApiHelper.getInstance().faqEvaluate(faqId, faqEval);
        } else {
            JKCssLog.w("you not allow faqEvaluate");
        }
    }

    /**
     * 打开系统相册相关功能
     */
    public void openAlbum(Activity activity) {
        if (!isInitialized()) {
            JKCssLog.w("#* WW: isInitialized is false");
            return;
        }
        if (!ConfigWrapper.getInstance().useJkCssUI()) {
            OpenApiHelper.getInstance().openAlbum(activity);
        } else {
            JKCssLog.w("you not allow openAlbum");
        }
    }

    /**
     * 相册中删除相关文件
     *
     * @param filePath 当前需要删除的文件路径
     */
    public void deleteAlbumWithFile(String filePath) {
        if (!isInitialized()) {
            JKCssLog.w("#* WW: isInitialized is false");
            return;
        }
        if (!ConfigWrapper.getInstance().useJkCssUI()) {
            OpenApiHelper.getInstance().deleteAlbumWithFile(filePath);
        } else {
            JKCssLog.w("you not allow deleteAlbumWithFile");
        }
    }

    /**
     * 创建相关的工单
     *
     * @param typeName    创建工单的类型
     * @param desc        创建工单的描述
     * @param contactType 联系的方式
     * @param contactInfo 联系方式对应的地址信息
     */
    public void createTicket(OnCustomServiceListener.TicketType typeName, String desc, OnCustomServiceListener.ContactType contactType, String contactInfo) {
        if (!isInitialized()) {
            JKCssLog.w("#* WW: isInitialized is false");
            return;
        }
        if (!ConfigWrapper.getInstance().useJkCssUI()) {
            // All four ticket values are passed on unchanged; nothing here checks desc or
            // contactInfo for null or empty.
            OpenApiHelper.getInstance().createTicket(typeName, desc, contactType, contactInfo);
        } else {
            JKCssLog.w("you not allow createTicket");
        }
    }

    /**
     * 获取工单列表
     *
     * @param page   当前的页面
     * @param psSize 页面的大小
     */
    public void getTicketList(int page, int psSize) {
        if (!isInitialized()) {
            JKCssLog.w("#* WW: isInitialized is false");
            return;
        }
        if (!ConfigWrapper.getInstance().useJkCssUI()) {
            OpenApiHelper.getInstance().getTicketList(page, psSize);
        } else {
            JKCssLog.w("you not allow getTicketList");
        }
    }

    /**
     * 指定工单id获取工单中的消息列表
     *
     * @param id     指定的工单id
     * @param pageNo 当前页
     * @param psSize 页面大小
     */
    public void getTicketMsgList(int id, int pageNo, int psSize) {
        if (!isInitialized()) {
            JKCssLog.w("#* WW: isInitialized is false");
            return;
        }
        if (!ConfigWrapper.getInstance().useJkCssUI()) {
            OpenApiHelper.getInstance().getTicketMsgList(id, pageNo, psSize);
        } else {
            JKCssLog.w("you not allow getTicketList");
        }
    }

    /**
     * 指定工单id回复消息
     *
     * @param id      指定的工单id
     * @param content 指定的回复内容
     */
    public void ticketReply(int id, String content) {
        if (!isInitialized()) {
            JKCssLog.w("#* WW: isInitialized is false");
            return;
        }
        if (!ConfigWrapper.getInstance().useJkCssUI()) {
            OpenApiHelper.getInstance().ticketReply(id, content);
        } else {
            JKCssLog.w("you not allow ticketReply");
        }
    }

    private void initFireBaseMessaging(Activity activity) {
    }

    private void addOnTokenListener() {
    }

    public void addPushMessageListener(OnPushMessageListener listener) {
    }

    private void bindFireBaseToken(String token) {
        BindPushPlatformTokenHelper.getInstance().bindToken(BindPushPlatformTokenHelper.PUSH_PLATFORM.FIREBASE, token);
    }
}
