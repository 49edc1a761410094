/*
 * Static helpers for the app's backend. They build URLs from the base URL found through service
 * discovery, rewrite a known host inside a content URI to the current base host, and register a
 * player id with a signed PUT. They also read stored preferences and config values and forward
 * link openings to callbacks that the host app registers. The shared static state is the account
 * id and two link callbacks; all three are null until their setters run, so the rate URL then
 * omits the account parameter and the open-link methods log an error and do nothing. The grid
 * getters only delegate to GridManager.
 */
package com.ixtenix.funnetworks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;

import com.ixtenix.felis.core.FelisCore;
import com.ixtenix.felis.core.config.domain.ServiceUrls;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.networking.signature.SignatureType;
import com.ixtenix.funnetworks.grid.GridManager;
import com.ixtenix.funnetworks.util.DebugUtils;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.MyHttpResponse;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.ixtenix.funnetworks.util.RESTClient;
import com.ixtenix.funnetworks.util.Util;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FunNetworks {

    public static final String URI_VIDEO_GALLERY_MEDIA_YOUTUBE = "YouTube";

    /**
     * Despite the constant's name, its value is "https", and DEVEL_URL is composed from it.
     */
    public static final String URI_SCHEME_HTTP = "https";
    public static final String DEVEL_HOST_NAME = "be.vendor.example";
    public static final String DEVEL_URL = URI_SCHEME_HTTP+"://"+DEVEL_HOST_NAME;
    public static final String APPS_OUTFIT7_HOST_NAME = "apps.vendor.example";


    public static final String URI_PARAM_SIG = "sig";
    public static final String URI_PARAM_TIMESTAMP = "timestamp";
    public static final String URI_VIDEO_GALLERY_REPORT_EVENT_URL = "rest/talkingFriends/v1/video/report-event/";

    public static final String VIDEO_GALLERY_REPORT_EVENT_URL = "https://apps.vendor.example/" + URI_VIDEO_GALLERY_REPORT_EVENT_URL;

    /**
     * The callbacks are registered by the host app; they stay null until the setters below run.
     */
    private static OpenItemThroughLinkInterface openItemThroughLinkInterface;
    private static OpenTalkingAppLinkInterface openTalkingAppLinkInterface;
    /**
     * When set, this id is appended to the rate URL as acId.
     */
    private static String accountId;

    public static final String TAG = FunNetworks.class.getName();

    public static final String PREF_GOT_NOTIFICATION = "gotNotification";

    private static final String RATE_THIS_APP_ENDPOINT = "/rest/talkingFriends/v1/rate-app/Android";

    public static final String SHARED_PREFERENCES = "prefs";

    /**
     * Registers a player id with a signed PUT and returns true only on response code 200 or 204.
     */
    public static boolean sendPlayerIdToBe(Context context, String playerId) {
        String appErrorsUri = FunNetworks.getBaseUrl() + "/rest/register/external/v1/users";

        Uri.Builder builder = RESTClient.appendCommonQueryParams(new Uri.Builder(), SignatureType.PlayerId);
        builder.appendQueryParameter("eUId", playerId);

        // A builder holding only query parameters renders as a string starting with "?", so it is
        // appended directly after the path.
        String requestUrl = appErrorsUri
                + builder.build().toString();

        MyHttpResponse response = null;
        // A value of -1 marks "no response", so a thrown exception falls through to a false
        // result.
        int responseCode = -1;
        try {
            response = RESTClient.getResponse(requestUrl, null, RESTClient.RequestType.PUT,
                    new StringBuilder());
            responseCode = response.getResponseCode();
            Logger.verbose(TAG,"REST response code: %s, with reason: %s",responseCode,response.getResponseMessage());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (response !=null){
                response.closeConnection();
            }
        }
        // Codes 401 to 499 (400 itself is excluded) log a hint about the signature config; the
        // method still returns false.
        if (responseCode> 400 && responseCode<500){
            Logger.warning(TAG,"Error code %s. Check signature magic (file 'assets/signature.json')",responseCode);

        }
        return responseCode == 200 || responseCode == 204;
    }

    public static String replaceApps2Maybe(String mainCanvasDataUri, Context context) {
        return replaceApps2Maybe(mainCanvasDataUri, FunNetworks.getBaseUrl(), context);
    }

    /**
     * Rewrites the first known app host found in the URI to the host of baseUrl; when the devel
     * configuration is active, it instead swaps the apps host constant for the devel host and
     * returns.
     */
    public static String replaceApps2Maybe(String mainCanvasDataUri, String baseUrl, Context context) {
        if (DebugUtils.useDevelBeConfiguration(context)) {
            return devMarkerReplaceUrl(mainCanvasDataUri);
        }
        ServiceUrls serviceUrls = com.ixtenix.funnetworks.felis.ConfigCompat.getServiceUrls();

        // The priority list is copied into a modifiable list so the apps host can be appended, and
        // candidates are tried in service discovery's priority order.
        List<String> servers = new ArrayList<>((FelisCore.getNetworkUtils().getServiceDiscovery())
                .getAppHostnamePriorityList(serviceUrls));
        // The apps host is added as the last candidate only when the build type value is 1 or
        // less.
        if (AppConfig.getO7BuildType() <= 1) {
            servers.add(APPS_OUTFIT7_HOST_NAME);
        }

        for (String server : servers) {
            // A candidate matches in either direction: the server string inside the URI, or the
            // whole URI inside the server string.
            if (!(mainCanvasDataUri.contains(server) || server.contains(mainCanvasDataUri))) {
                continue;
            }

            // already replaced, skipping.
            if (server.contains(baseUrl) || baseUrl.contains(server)) {
                continue;
            }

            if (baseUrl.startsWith("http")) {
                baseUrl = baseUrl.substring(baseUrl.indexOf("://") + 3);
            }

            if (server.startsWith("http")) {
                server = server.substring(server.indexOf("://") + 3);
            }

            Logger.debug(TAG, "%s replaced: %s with: %s", mainCanvasDataUri, server, baseUrl);

            mainCanvasDataUri = mainCanvasDataUri.replace(server, baseUrl);
            // Only the first matching candidate is used, but replace() swaps every occurrence of
            // that host in the URI.
            break;
        }

        // If no candidate matched, or each match already overlapped the base URL, the URI comes
        // back unchanged.
        return mainCanvasDataUri;
    }

    public static String getBaseUrl() {
        return FelisCore.getNetworkUtils().getServiceDiscovery().getAppBaseUrl();
    }

    /**
     * Appends "/" and a query string to the base URL plus the rate path; for example, stars 5 adds
     * "&stars=5&devel=false", followed by "&acId=…" only after setAccountId has stored a non-null
     * id.
     */
    public static String getRateUrl(String appId, int stars, Context context) {
        String rateUrl = FunNetworks.getBaseUrl() + RATE_THIS_APP_ENDPOINT;

        EnvironmentInfo environmentInfo = FelisCore.getEnvironmentInfo();
        rateUrl += "/";
        rateUrl += ("?appId=" + environmentInfo.getAppId());
        rateUrl += ("&v=" + URLEncoder.encode(environmentInfo.getAppVersionName()));
        rateUrl += ("&lv=" + AppConfig.getLibraryVersion());
        rateUrl += ("&uid=" + environmentInfo.getUid());
        rateUrl += ("&stars=" + stars);
        rateUrl += "&devel=false";
        if (accountId != null) {
            rateUrl += "&acId=" + accountId;
        }

        return rateUrl;
    }

    /**
     * Returns the value stored under "pPU" in the "prefs" file, or the built-in default when
     * nothing is stored.
     */
    public static String getPrivacyPolicyUrl(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);

        return preferences.getString("pPU", "https://links.vendor.example/privacy-policy");
    }

    /**
     * A plain text replace of every occurrence of the apps host, wherever it appears in the
     * string.
     */
    public static String devMarkerReplaceUrl(String url) {
        return url.replace(FunNetworks.APPS_OUTFIT7_HOST_NAME, FunNetworks.DEVEL_HOST_NAME);
    }

    /**
     * Returns the authority of the base URL, meaning the host plus any user info or port, or null
     * if it has none.
     */
    public static String getProperAuthorityURI(Context context) {
        return Uri.parse(getBaseUrl()).getAuthority();
    }

    public static void setAccountId(String accountId) {
        FunNetworks.accountId = accountId;
    }

    public static String getAccountId() {
        return accountId;
    }

    public static String getO7MsgParam(Context context) {
        // Yields "o7msg=1" when the device has a phone radio and "o7msg=0" otherwise.
        String hasPhoneRadio = Util.hasPhoneRadio(context) ? "1" : "0";
        return "o7msg=" + hasPhoneRadio;
    }

    public static void setOpenItemThroughLinkInterface(OpenItemThroughLinkInterface openWardrobeThroughLinkInterface) {
        FunNetworks.openItemThroughLinkInterface = openWardrobeThroughLinkInterface;
    }

    public static void setOpenTalkingAppLinkInterface(OpenTalkingAppLinkInterface openTalkingAppLinkInterface) {
        FunNetworks.openTalkingAppLinkInterface = openTalkingAppLinkInterface;
    }

    public static void openItemThroughLink(String link) {
        if (openItemThroughLinkInterface == null) {
            Logger.error(TAG, "No interface set to open link in wardrobe!");
            return;
        }
        openItemThroughLinkInterface.openItemThroughLink(link);
    }

    public static void openTalkingAppLink(String link) {
        if (openTalkingAppLinkInterface == null) {
            Logger.error(TAG, "No interface set to open talking app link!");
            return;
        }
        openTalkingAppLinkInterface.openTalkingAppLink(link);
    }

    /**
     * Parses the raw config JSON and reads clientCountryCode; any exception during parsing or
     * lookup leaves the result null, as does an absent field.
     */
    public static String getClientCountryCode(Context context) {
        String result = null;
        try {
            result = Util.JSONStringToObj(com.ixtenix.funnetworks.felis.ConfigCompat.getRawData(), JSONResponse.class).clientCountryCode;
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Builds a debug line from the first 8 characters of each hash; for example, a stored zip name
     * "abcdef1234.zip" becomes "abcdef12", and "none" is shown when no zip name was stored.
     */
    public static String getContainerDebugInfo(Activity activity) {
        String containerHash = Util.getLocalSha1(activity);
        String zipHash = activity.getSharedPreferences(FunNetworks.SHARED_PREFERENCES, Context.MODE_PRIVATE).getString("videoGalleryLastExtractedZip", "none").replace(".zip", "");

        String containerHashShort = containerHash.length() > 8 ? containerHash.substring(0, 8) : containerHash;
        String zipHashShort = zipHash.length() > 8 ? zipHash.substring(0, 8) : zipHash;

        return "nc = " + containerHashShort + ", vg = " + zipHashShort;
    }

    public interface OpenItemThroughLinkInterface {
        void openItemThroughLink(String link);
    }

    public interface OpenTalkingAppLinkInterface {
        void openTalkingAppLink(String link);
    }

    // ------- GRID methods, consult GridManager for further info ------

    public static String getAdConfig(Context context) {
        return GridManager.getAdJsonString(context);
    }

    public static String getExtConfig(Context context) {
        return GridManager.getExtJsonString(context);
    }

    public static String getCdnItemsConfig(Context context) {
        return GridManager.getCdnItemsConfigurationJsonString(context);
    }

    public static String getUpdateBanner() {
        return GridManager.getUpdateBanner();
    }

    public static String getInterstitialTimeouts() {
        return GridManager.getInterstitialTimeouts();
    }

    public static String getRewardedClipsCaps() {
        return GridManager.getRewardedClipsCaps();
    }

    public static String getIapuPacks(Context context) {
        return GridManager.getIapuPacks(context);
    }

    public static String getShopItems(Context context) {
        return GridManager.getShopItems(context);
    }

    public static String getInventoryApiLibraryVersion(Context context) {
        String libVer = null;
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no string resource has that name, so null is returned then.
        int resId = resources.getIdentifier("o7inventory_implementation_version", "string", context.getPackageName());
        if (resId > 0) {
            libVer = resources.getString(resId);
        }
        return libVer;
    }

    public static String getFelisCoreVersion(Context context) {
        String result = "UNKNOWN";
        try {
            // Reads the version from the manifest meta-data; a missing key or an unknown package
            // both give "UNKNOWN".
            result = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("com.ixtenix.felis.core.VERSION_NAME", "UNKNOWN");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return result;
    }

    /**
     * The mapping target for getClientCountryCode, which reads only this field.
     */
    public static class JSONResponse implements NonObfuscatable {
        public String clientCountryCode;
    }
}
