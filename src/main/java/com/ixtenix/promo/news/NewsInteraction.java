/*
 * Handles the news UI lifecycle callbacks (opened, shown, clicked, closed). Each one validates the
 * context through NewsManager, reports to NewsEventReporter and returns the validation result, and
 * creative preparation runs on a background thread. Impressions are sent once per creative
 * position per session, tracked in a bit set that opening and closing reset. A click reports its
 * click URL and opens an action URL. When the host package name contains a fixed substring,
 * getHuaweiToken and getHuaweiLink POST JSON to remote endpoints and fill the shared static mToken
 * and the per-instance mLinkUrl, which then replaces the action URL on click. Every network call
 * runs on a newly started thread, and newsManager and newsEventReporter must be set before any
 * callback.
 */
package com.ixtenix.promo.news;

import android.content.Context;
import android.text.TextUtils;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.Log;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.promo.news.creative.PromoCreativeData;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.util.FileCopyUtils;
import org.springframework.util.StringUtils;

public class NewsInteraction {

    /**
     * Built from the runtime class, so a subclass logs under its own name, for example
     * "NewsIn_NewsInteraction" for this class.
     */
    protected final String TAG = "NewsIn_" + getClass().getSimpleName();

    /**
     * Attributes
     */
    private NewsManager newsManager;
    private NewsEventReporter newsEventReporter;
    protected boolean nonClassicEnabled;
    protected String placementId;
    /**
     * Set by clicked from the context's close-on-click flag, cleared by opened, shown and closed,
     * and returned by shouldCloseOnPause.
     */
    private boolean shouldUiCloseOnPause;
    /**
     * Bit n is set once creative position n's impression has been sent. Positions 0 to 31 get
     * distinct bits, but Java masks int shift distances, so position 32 maps back to bit 0.
     */
    private int creativeImpressionCallBits;
    /**
     * Link produced by getHuaweiLink on a network thread. When it is non-empty, clicked uses it
     * instead of the creative's action URL. It is emptied when a link request starts and when one
     * fails.
     */
    protected String mLinkUrl;
    /**
     * Static, so every instance shares one access token. Empty means none is cached, and in that
     * case shown and makeImpressionToBackend start a new fetch.
     */
    protected static String mToken;

    /**
     * Called by netWork on its worker thread: onSuccess gets the body of a 200 response and
     * onFaile handles any other status. An exception thrown from onSuccess is caught and logged by
     * netWork.
     */
    private interface OnNetWorkListener {
        void onSuccess(String response) throws JSONException;
        void onFaile();
    }
    /**
     * Configuration
     */
    private int backendCallTimeoutMs = 30000;

    /**
     * News playback callbacks
     */
    public boolean opened(final NewsContext context) {
        Logger.debug(TAG, "News UI opened");

        // The validation result is only reported and returned; the callbacks carry on the same way
        // when it is false.
        boolean isContextValid = newsManager.validateNewsContext(context);

        // Opening starts a fresh session, so impressions are sent again for every position.
        shouldUiCloseOnPause = false;
        creativeImpressionCallBits = 0;

        newsEventReporter.onNewsOpen(context, isContextValid);

        // Preparation runs on its own thread so the UI call returns at once; the preparer must
        // therefore tolerate being driven off the caller's thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                context.getPreparer().startPreparingHandlersForOpen();
            }
        });
        thread.start();

        return isContextValid;
    }

    public boolean textureLoadFailed(NewsContext context, NewsCreativeHandler handler, boolean shown) {
        Logger.debug(TAG, "News UI texture loading failed handler: '%s'", handler);

        // Throws IllegalArgumentException when the handler is not in the context's handler list.
        validateNewsCreativeHandler(context, handler);

        boolean isContextValid = newsManager.validateNewsContext(context);

        return isContextValid;
    }

    public boolean shown(final NewsContext context, final NewsCreativeHandler handler) {
        Logger.debug(TAG, "News UI shown handler: '%s'", handler);

        // With no cached token, a token is fetched and the link request is chained on its success;
        // otherwise the link is requested directly. Both complete asynchronously, so the link may
        // not be ready when a click arrives.
        if (TextUtils.isEmpty(mToken)){
            getHuaweiToken(true, newsManager.getContext(), handler.getNewsCreativeData().getAdvertisedAppId());
        } else {
            getHuaweiLink(newsManager.getContext(),handler.getNewsCreativeData().getAdvertisedAppId());
        }

        validateNewsCreativeHandler(context, handler);

        boolean isContextValid = newsManager.validateNewsContext(context);

        shouldUiCloseOnPause = false;

        newsEventReporter.onCreativeShow(context, handler, isContextValid);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                context.getPreparer().startPreparingHandlerForShow(handler);
            }
        });
        thread.start();

        // The suffix starts with '&', so impression and click URLs are expected to carry a query
        // string already. For example, a ready video handler turns "…?id=1" into
        // "…?id=1&cT=video".
        String apiVersion = "";
        if (handler.getVideoHandler() != null && handler.getVideoHandler().isReady()) {
            apiVersion = "&cT=video";
        } else {
            apiVersion = "&cT=static";
        }

        checkAndMakeImpressionToBackend(handler.getCreativeData(), apiVersion);

        return isContextValid;
    }

    protected boolean checkAndMakeImpressionToBackend(PromoCreativeData creativeData, String apiVersion) {
        String impressionUrl = creativeData.getImpressionUrl();

        // A creative without an impression URL is never reported, and the method returns false.
        if (StringUtils.hasText(impressionUrl)) {
            // Example: position 3 gives bit 8. The first call with bits at 0 sends the impression
            // and sets bits to 8. A second call sees 8 & 8 == 8 and returns false without sending.
            int impressionBit = (1 << creativeData.getPosition());
            if ((creativeImpressionCallBits & impressionBit) != impressionBit) {
                makeImpressionToBackend(impressionUrl + apiVersion);

                creativeImpressionCallBits |= impressionBit;

                return true;
            }
        }

        return false;
    }

    protected void makeImpressionToBackend(String impressionUrl) {
        Logger.debug(TAG, "Making impression to BE with URL: '%s'", impressionUrl);

        callBackend(impressionUrl, "Error in impression response");
        // After each impression the token fetch is retried if none is cached, without chaining a
        // link request.
        if (TextUtils.isEmpty(mToken)){
            getHuaweiToken(false, null, null);
        }
    }

    public boolean clicked(NewsContext context, NewsCreativeHandler handler, Context applicationContext) {
        Logger.debug(TAG, "News UI was clicked inside from handler: '%s'", handler);

        validateNewsCreativeHandler(context, handler);

        boolean isContextValid = newsManager.validateNewsContext(context);

        // Whether the UI should close on the next pause depends on the context's close-on-click
        // setting from the moment of the click.
        shouldUiCloseOnPause = context.getData().isShouldCloseOnClick();

        newsEventReporter.onCreativeClick(context, handler, isContextValid);

        String clickUrl = "";
        String apiVersion = "";

        if (handler.getVideoHandler() != null && handler.getVideoHandler().isReady()) {
            apiVersion = "&cT=video";
        } else {
            apiVersion = "&cT=static";
        }

        handler.getNewsCreativeData().getAdvertisedAppId();

        clickUrl = handler.getCreativeData().getClickUrl() + apiVersion;
        String actionUrl =  handler.getCreativeData().getActionUrl();
        // A link obtained by getHuaweiLink takes priority over the creative's own action URL.
        if (!TextUtils.isEmpty(mLinkUrl)){
            actionUrl = mLinkUrl;
        }
        // With an action URL, the click is reported to the backend and the action URL is opened.
        // Without one, the click URL itself is opened and no separate backend call is made.
        if (StringUtils.hasText(actionUrl)) {
            makeClickToBackend(clickUrl);
            makeAction(actionUrl, applicationContext);
        } else {
            makeAction(clickUrl, applicationContext);
        }

        return isContextValid;
    }

    protected void makeClickToBackend(String clickUrl) {
        Logger.debug(TAG, "Making click to BE with URL: '%s'", clickUrl);

        callBackend(clickUrl, "Error in click response");
    }

    protected void makeAction(String actionUrl, Context applicationContext) {
        Logger.debug(TAG, "Opening URL: '%s'", actionUrl);

        Util.openURL(actionUrl, applicationContext);
    }

    public boolean shouldCloseOnPause(NewsContext context) {
        Logger.debug(TAG, "News UI should close itself on pause: '%s'", shouldUiCloseOnPause);

        return shouldUiCloseOnPause;
    }

    public boolean closed(NewsContext context) {
        Logger.debug(TAG, "News UI close/back button clicked");

        boolean isContextValid = newsManager.validateNewsContext(context);

        // The impression bits are reset here as well, so a session that ends without a new open
        // still starts clean.
        shouldUiCloseOnPause = false;
        creativeImpressionCallBits = 0;

        newsEventReporter.onNewsClose(context, isContextValid);

        return isContextValid;
    }

    /**
     * Helper methods
     */
    protected int validateNewsCreativeHandler(NewsContext context, NewsCreativeHandler handler) {
        // indexOf compares with equals. The returned index is the handler's position in the
        // preparer's list, and the callers here use the method only for its check.
        List<NewsCreativeHandler> creativeHandlers = context.getPreparer().getCreativeHandlers();
        int position = creativeHandlers.indexOf(handler);

        Preconditions.checkArgument(position != (-1), String.format("Handler %s not found in context %s", handler, context));

        return position;
    }

    public NewsCreativeHandler getUpcomingCreativeHandler(NewsContext context) {
        // Throws IndexOutOfBoundsException when the preparer has no handlers.
        return context.getPreparer().getCreativeHandlers().get(0);
    }

    protected void callBackend(final String backendLink, final String errorMessage) {
        // Fire-and-forget GET on a new thread. The outcome is only logged and never reaches the
        // caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;

                try {
                    // Subclasses can rewrite the URL through adjustBackendLink before it is
                    // opened.
                    String adjustedBackendLink = adjustBackendLink(backendLink);
                    URL url = new URL(adjustedBackendLink);
                    urlConnection = (HttpURLConnection) url.openConnection();

                    // Both the connect timeout and the read timeout use backendCallTimeoutMs, 30
                    // seconds by default.
                    urlConnection.setReadTimeout(backendCallTimeoutMs);
                    urlConnection.setConnectTimeout(backendCallTimeoutMs);

                    urlConnection.setRequestProperty("USER-AGENT", "");

                    // Reading the status code sends the request and waits for the response
                    // headers.
                    int statusCode = urlConnection.getResponseCode();

                    // Only statuses above 400 have their error body read, and that body is logged
                    // only when it is non-empty. Any exception, including a malformed URL, is
                    // logged together with errorMessage.
                    if (statusCode > 400) {
                        InputStream inputStream = urlConnection.getErrorStream();
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        FileCopyUtils.copy(inputStream, bos);

                        String errorResponse = new String(bos.toByteArray());

                        if (!errorResponse.isEmpty()) {
                            Logger.warning(TAG, errorMessage + ": " + errorResponse);
                        }
                    }
                } catch (Exception ex) {
                    Logger.warning(TAG, errorMessage, ex);
                } finally {
                    // The connection is released in every case, including after an exception.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Identity hook used by callBackend for every impression and click URL.
     */
    protected String adjustBackendLink(String backendLink) {
        return backendLink;
    }

    /**
     * Getters and Setters
     */
    public NewsManager getNewsManager() {
        return newsManager;
    }

    public void setNewsManager(NewsManager newsManager) {
        this.newsManager = newsManager;
    }

    public NewsEventReporter getNewsEventReporter() {
        return newsEventReporter;
    }

    public void setNewsEventReporter(NewsEventReporter newsEventReporter) {
        this.newsEventReporter = newsEventReporter;
    }

    public boolean isNonClassicEnabled() {
        return nonClassicEnabled;
    }

    public void setNonClassicEnabled(boolean nonClassicEnabled) {
        this.nonClassicEnabled = nonClassicEnabled;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Debugging
     */
    public void dumpAllStatus() {
        // Logs the state of every handler in the current context, or a single warning when there
        // is no context or the list is null or empty.
        NewsContext newsContext = newsManager.getCurrentNewsContext();

        if (newsContext == null) {
            Logger.warning(TAG, "No context");
            return;
        }

        List<NewsCreativeHandler> newsCreativeHandlers = newsContext.getPreparer().getCreativeHandlers();

        if ((newsCreativeHandlers == null) || newsCreativeHandlers.isEmpty()) {
            Logger.warning(TAG, "No handlers");
            return;
        }

        for (NewsCreativeHandler newsCreativeHandler : newsCreativeHandlers) {
            dumpCreativeHandlerStatus(newsCreativeHandler);
        }
    }

    public void dumpCreativeHandlerStatus(NewsCreativeHandler newsCreativeHandler) {
        Logger.info(TAG, "Checking creative handler: '%s'", newsCreativeHandler);

        NewsCreativeData newsCreativeData = newsCreativeHandler.getNewsCreativeData();

        Logger.info(TAG, "* Data: '%s'", newsCreativeData);
        Logger.info(TAG, "* Button: '%s' text: '%s'", newsCreativeData.getButtonType(), newsCreativeData.getButtonText());

        if (newsCreativeHandler.isReady()) {
            Logger.info(TAG, "** Ready");

            Logger.info(TAG, "** Background Image: '%s'", newsCreativeData.getBackgroundImagePosition());
            Logger.info(TAG, "*** Url: '%s'", newsCreativeData.getBackgroundImageUrl());
            // Sizes are whole kilobytes rounded down, so 5000 bytes of image data are logged as 4.
            Logger.info(TAG, "*** Cache: '%d' kB '%s'", newsCreativeHandler.getBackgroundImageData().length / 1024, newsCreativeHandler.getBackgroundImageHandler().getCache().getFilePath());

            // Overlay details are logged only when the handler reports that it uses an overlay
            // image.
            if (newsCreativeHandler.shouldUseOverlayImage()) {
                Logger.info(TAG, "** Overlay Image: '%s'", newsCreativeData.getOverlayImagePosition());
                Logger.info(TAG, "*** Url: '%s'", newsCreativeData.getOverlayImageUrl());
                Logger.info(TAG, "*** Cache: '%d' kB '%s'", newsCreativeHandler.getOverlayImageData().length / 1024, newsCreativeHandler.getOverlayImageHandler().getCache().getFilePath());
            }

        } else if (newsCreativeHandler.isPreparing()) {
            Logger.warning(TAG, "** Preparing...");
        } else {
            Logger.warning(TAG, "** Not prepared / Error");
        }
    }

    public void getHuaweiToken(final boolean isNeedGetHuaweiLink, final Context context,final String pkgName){
        // Does nothing unless the manager's package name, lowercased, contains the fixed
        // substring. The context argument is only forwarded to the chained link request.
        if (!newsManager.getContext().getPackageName().toLowerCase().contains("huawei")) {
            return;
        }
        Logger.debug(TAG, "getHuaweiToken");
        try {
            JSONObject json = new JSONObject();
            // The credentials come from string resources looked up by name. If a resource is
            // missing, getIdentifier returns 0, getString throws, and the catch below logs it.
            json.put("client_id", getkey(newsManager.getContext(), "client_id"));
            json.put("client_secret", getkey(newsManager.getContext(), "client_secret"));
            json.put("grant_type", "client_credentials");
            // This is a client-credentials token request sent with an empty token and client id,
            // so netWork adds no authorization headers.
            netWork(json.toString(), "https://connect-api.cloud.huawei.com/api/oauth2/v1/token", "", "", new OnNetWorkListener() {
                @Override
                public void onSuccess(String mResponse) throws JSONException {
                    JSONObject obj = new JSONObject(mResponse);
                    // A response without access_token stores "", so the next shown or impression
                    // fetches again.
                    mToken = obj.optString("access_token");
                    Logger.debug(TAG, "getHuaweiToken mToken received:" + !TextUtils.isEmpty(mToken));
                    // Runs on the network thread once the token is stored, so the link request can
                    // use it.
                    if(isNeedGetHuaweiLink){
                        getHuaweiLink(context,pkgName);
                    }
                }

                @Override
                public void onFaile() {
                    // An empty token marks the failure and allows later retries.
                    mToken = "";
                    Logger.debug(TAG, "getHuaweiToken mToken: onFaile");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "华为across promotion id 没配置");
        }

    }

    public void getHuaweiLink(Context context,String pkgName){
        if (!newsManager.getContext().getPackageName().toLowerCase().contains("huawei")) {
            return;
        }
        // This value is only used for the log line; the request itself passes mToken.
        String curToken = TextUtils.isEmpty(mToken) ? "" : mToken ;
        Logger.debug(TAG, "getHuaweiLink  hasToken:" + !curToken.isEmpty());
        // Clearing the link first means a click during the request falls back to the creative's
        // action URL.
        mLinkUrl = "";
        try {
            JSONObject json = new JSONObject();
            // The caller package comes from the context argument; pkgName is the advertised app id
            // taken from the creative data.
            json.put("callerPkgName", context.getPackageName());
            json.put("pkgName", pkgName);
            json.put("detailType", "5");
            json.put("ts", System.currentTimeMillis());
            // Authorization headers are added only when both mToken and the client id resource are
            // non-empty.
            netWork(json.toString(), "https://connect-api.cloud.huawei.com/api/agd/cbs/v2/agd-link-generate", mToken , getkey(newsManager.getContext(),"client_id"), new OnNetWorkListener() {
                @Override
                public void onSuccess(String mResponse) throws JSONException {
                    JSONObject obj = new JSONObject(mResponse);
                    Logger.debug(TAG, "getHuaweiLink onSuccess response:" + mResponse);
                    // A response without a link field stores "", which leaves the creative's
                    // action URL in effect.
                    mLinkUrl = obj.optString("link");
                }

                @Override
                public void onFaile() {
                    mLinkUrl = "";
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * POSTs the JSON body on a new thread and reports through the listener on that thread. The
     * header client_id is re-read from resources; cid only serves as a presence check.
     */
    public void netWork(final String date, final String url, final String token, final String cid, final OnNetWorkListener onNetWorkListener){
        new Thread() {
            @Override
            public void run() {
                try {
                    URL connUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) connUrl.openConnection();
                    conn.setDoInput(true);//允许读入
                    conn.setDoOutput(true);//允许输出
                    conn.setRequestMethod("POST");//请求方式
                    conn.setUseCaches(false);//不使用缓存
                    conn.setConnectTimeout(50000);//超时时间50s
                    conn.setReadTimeout(10000);//请求10s没响应就掐了
                    conn.setRequestProperty("Content-Type", "application/json");//设置请求头属性，都是格式一样
                    // Both values must be non-empty; otherwise the request goes out with no client
                    // id or bearer headers.
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(cid)){
                        conn.setRequestProperty("client_id", getkey(newsManager.getContext(),"client_id"));//设置请求头属性，都是格式一样
                        conn.setRequestProperty("Authorization", "Bearer " + token);//设置请求头属性，都是格式一样
                    }
                    conn.connect();//请求连接，尝试与server建立连接
                    conn.getOutputStream().write(date.getBytes());//填入请求体
                    conn.getOutputStream().flush();//因为POST方法有缓存，所以要强制刷新才能发送
                    conn.getOutputStream().close();//关闭输出流，反正填入请求体需要输出流，提交完需要将其关闭，以收集垃圾
                    String msg = TextUtils.isEmpty(conn.getResponseMessage()) ? "" : conn.getResponseMessage();
                    Logger.debug(TAG, "netWork conn.getResponseCode:" + conn.getResponseCode() + ",msg:"+ msg +" ," + Thread.currentThread().getName());
                    // Only status 200 counts as success, so any other code, including other 2xx
                    // codes, goes to onFaile.
                    if (conn.getResponseCode() == 200){
                        // The body is read line by line and each line gets a trailing "\n" before
                        // it is passed to onSuccess.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        String str = null;
                        StringBuilder retStr = new StringBuilder();
                        while ((str = reader.readLine()) != null) {
                            retStr.append(str);
                            retStr.append("\n");
                        }
                        reader.close();
                        conn.disconnect();
                        Logger.debug(TAG,"huawei network post response ：" ,retStr.toString());
                        onNetWorkListener.onSuccess(retStr.toString());
                    }else {
                        onNetWorkListener.onFaile();
                    }

                } catch (Exception e) {
                    Log.e(TAG, "华为across promotion请求报错");
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public String getkey(Context context,String keyname) {
        // Resolves a string resource by name in the context's own package, for example keyname
        // "client_id" resolves to R.string.client_id.
        return context.getResources().getString(context.getResources().getIdentifier(keyname, "string" , context.getPackageName()));
    }

}
