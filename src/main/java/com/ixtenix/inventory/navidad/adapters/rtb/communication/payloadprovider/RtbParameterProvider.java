/*
 * Supplies the values GenericBidder writes into an RTB request: fixed constants, device facts from
 * Android's Build, Locale and system services, app facts read through a Context, and
 * privacy-dependent values from LegislationService and AppContextService. Several privacy methods
 * share one rule: personal data, consent, and tracking permission are given only when the
 * placement is IBA and the legislation service reports IBA enabled for the ad network. Fields are
 * set once in the constructor, and each call works them out again from the current device and
 * service state.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.payloadprovider;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.ixtenix.inventory.api.core.AdTypes;
import com.ixtenix.inventory.api.o7.AppContextService;
import com.ixtenix.inventory.api.o7.LegislationService;
import com.ixtenix.inventory.api.o7.legislation.IbaInfo;
import com.ixtenix.inventory.api.o7.legislation.JurisdictionZones;
import com.ixtenix.inventory.navidad.adapters.rtb.creative.CreativeSizesUtils;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;
import com.ixtenix.inventory.navidad.o7.be.CreativeContentTypes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RtbParameterProvider {

    private static final Logger LOGGER =
            LoggerFactory.getLogger("navidad");
    private LegislationService legislationService;
    private AppContextService appContextService;
    private String adNetworkName;
    private boolean isIbaPlacement;
    private Map<String, Object> rtbImpressionExtension;
    private static final String DEVICE_OS = "Android";
    private static final String CONNECTION_TYPE_WIFI = "WIFI";
    private static final String CONNECTION_TYPE_MOBILE = "MOBILE";
    private static final String PROPERTY_ID = "id";
    private static final String USER_GENDER_MALE = "M";
    private static final String USER_GENDER_FEMALE = "F";
    private static final String USER_GENDER_OTHER = "O";
    /**
     * Sent as the request's maximum exchange time, in milliseconds.
     */
    private static final int MAX_EXCHANGE_TIME_MILLIS = 1500;
    private final static int DEVICE_TYPE = 1;
    private final static int DISABLED = 0;
    private final static int ENABLED = 1;
    private final static int API_MRAID1 = 3;
    private final static int API_MRAID2 = 5;
    private final static int API_OMID1 = 7;
    private final static int BANNER_POSITION_ON_SCREEN = 1;
    private final static int PROTOCOL_VAST_1_0 = 1;
    private final static int PROTOCOL_VAST_2_0 = 2;
    private final static int PROTOCOL_VAST_1_0_WRAPPER = 4;
    private final static int PROTOCOL_VAST_2_0_WRAPPER = 5;
    private final static int VIDEO_POSITION_ON_SCREEN = 7;
    private final static int JS = 1;
    /**
     * Every request uses this same impression id.
     */
    private final static String IMP_ID = "1";
    private final static String PUBLISHER_NAME = "ExamplePublisher";
    private final static String PUBLISHER_DOMAIN = "publisher.example";
    private final static String LIBRARY_VERSION = "1.19.3";

    public RtbParameterProvider(LegislationService legislationService,
                                AppContextService appContextService,
                                String adNetworkName,
                                boolean isIbaPlacement,
                                Map<String, Object> rtbImpressionExtension) {
        this.legislationService = legislationService;
        this.appContextService = appContextService;
        this.adNetworkName = adNetworkName;
        this.isIbaPlacement = isIbaPlacement;
        this.rtbImpressionExtension = rtbImpressionExtension;
    }

    /**
     * Uses the label resource when one is set (non-zero labelRes); otherwise it uses the plain,
     * non-localized label.
     */
    public String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    public String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Reverses the dot-separated package segments, so "com.example.app" becomes "app.example.com".
     * Arrays.asList is backed by the array, so reversing the list reorders packageNameArray in
     * place, which the loop below relies on.
     */
    public String getApplicationDomain(Context context) {
        String packageName = getPackageName(context);
        String[] packageNameArray = packageName.split("\\.");
        Collections.reverse(Arrays.asList(packageNameArray));
        StringBuilder applicationDomain = new StringBuilder();
        for (int i = 0; i < packageNameArray.length; i++) {
            applicationDomain.append(packageNameArray[i]);
            if (i < packageNameArray.length - 1)
                applicationDomain.append(".");
        }
        return applicationDomain.toString();
    }

    public String getBrowserUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    /**
     * Requires a LegislationService and throws IllegalStateException without one. It returns 1
     * unless the placement is IBA and IBA is enabled for adNetworkName. For example, an IBA
     * placement on a network with IBA disabled gives 1.
     */
    public int getDoNotTrack() {
        int dnt = DISABLED;
        if (legislationService == null) {
            throw new IllegalStateException();
        }
        IbaInfo ibaInfo =
                legislationService.getIbaInfo(adNetworkName);
        if (!isIbaPlacement || !ibaInfo.isIbaEnabled()) {
            dnt = ENABLED;
        }
        return dnt;
    }

    /**
     * Limit-ad-tracking always carries the same value as do-not-track.
     */
    public int getLimitAdTracking() {
        return getDoNotTrack();
    }

    public int getDeviceType() {
        return DEVICE_TYPE;
    }

    /**
     * A new CreativeSizesUtils is created on each call; the height and width getters do the same.
     */
    public int getPixelsPerLinerInch(Context context) {
        return new CreativeSizesUtils().getPixelPerLinearInch(context);
    }

    public int getFullScreenPxHeight(Context context) {
        return new CreativeSizesUtils().getFullScreenPxSize(context).getHeight();
    }

    public int getFullScreenPxWidth(Context context) {
        return new CreativeSizesUtils().getFullScreenPxSize(context).getWidth();
    }

    public String getDeviceHardwareVersion() {
        return Build.HARDWARE;
    }

    public String getDevicePlatform() {
        return DEVICE_OS;
    }

    public String getDeviceOS() {
        return DEVICE_OS;
    }

    public String getDeviceOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDeviceMake() {
        return Build.MANUFACTURER;
    }

    /**
     * Falls back to an empty string when no AppContextService was given. getUserCountry, getUid
     * and getInstalledApps have no such fallback and need the service to be present.
     */
    public String getIFA() {
        if (appContextService != null)
            return appContextService.getAdvertisingId();
        else
            return "";
    }

    public String getBrowserLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The reverse of getGdprFlag: 0 inside the GDPR jurisdiction and 1 everywhere else.
     */
    public int getCoppaFlag() {
        if (legislationService.getJurisdiction() == JurisdictionZones.GDPR)
            return DISABLED;
        else
            return ENABLED;
    }

    public int getGdprFlag() {
        if (legislationService.getJurisdiction() == JurisdictionZones.GDPR)
            return ENABLED;
        else
            return DISABLED;
    }

    /**
     * Maps the active network's type name to a code: "WIFI" gives 2, "MOBILE" gives 3, and any
     * other name or no active network gives 0.
     */
    public int getDeviceConnectionType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null) {
            String result = activeNetwork.getTypeName();
            switch (result) {
                case CONNECTION_TYPE_WIFI:
                    return 2;
                case CONNECTION_TYPE_MOBILE:
                    return 3;
            }
        }
        return 0;
    }

    public String getUserCountry() {
        return appContextService.getUserCountry();
    }

    public String getLibraryVersion() {
        return LIBRARY_VERSION;
    }

    public String getUid() {
        return appContextService.getUID();
    }

    /**
     * Returns a gender only under the IBA rule. It matches "M", "F" and "O" without regard to
     * case, so "m" becomes "M". Any other value, or a null one, gives null.
     */
    public String getGender() {
        IbaInfo ibaInfo =
                legislationService.getIbaInfo(adNetworkName);
        if (isIbaPlacement && ibaInfo.isIbaEnabled()) {
            String gender =
                    legislationService.getLegislationUserData().getGender();
            if (gender != null) {
                if (gender.equalsIgnoreCase("M")) {
                    return USER_GENDER_MALE;
                } else if (gender.equalsIgnoreCase("F")) {
                    return USER_GENDER_FEMALE;
                } else if (gender.equalsIgnoreCase("O")) {
                    return USER_GENDER_OTHER;
                }
            }
        }
        return null;
    }

    /**
     * Returns the year of birth only under the IBA rule, and only when it is positive; 0 or a
     * negative year gives null.
     */
    public Integer getYearOfBirth() {
        IbaInfo ibaInfo =
                legislationService.getIbaInfo(adNetworkName);
        Integer yearOfBirth = null;
        if (isIbaPlacement && ibaInfo.isIbaEnabled()) {
            yearOfBirth = legislationService.getLegislationUserData().getYearOfBirth();
            if (yearOfBirth <= 0) {
                yearOfBirth = null;
            }
        }
        return yearOfBirth;
    }

    /**
     * A null list from the service becomes a new empty list, so callers never receive null here.
     */
    public List<String> getInstalledApps() {
        List<String> nonDefaultInstalledApps =
                appContextService.getInstalledApps();
        return nonDefaultInstalledApps == null ? new ArrayList<String>() :
                nonDefaultInstalledApps;
    }

    public String getImpId() {
        return IMP_ID;
    }

    /**
     * Combines package name, lower-cased ad type and "Android". For example, package
     * "com.example.app" with INTERSTITIAL gives "com.example.app_interstitial_Android".
     */
    public String getTagId(Context context, AdTypes adTypes) {
        String adType = adTypes.name().toLowerCase(Locale.ENGLISH);
        return context.getPackageName() + "_" + adType + "_" + "Android";
    }

    public boolean isVideo(CreativeContentTypes creativeContentType) {
        return creativeContentType == CreativeContentTypes.VIDEO;
    }

    /**
     * Gives 1 only for INTERSTITIAL and REWARDED and 0 for any other type; a null type throws
     * NullPointerException in the switch.
     */
    public int isFullScreen(AdTypes adType) {
        switch (adType) {
            case INTERSTITIAL:
            case REWARDED:
                return ENABLED;
        }
        return DISABLED;
    }

    /**
     * Gives {3, 5}, or {3, 5, 7} when OM is enabled. A new array is built on each call, so callers
     * may change it without side effects.
     */
    public int[] getBannerApi(boolean isOmEnabled) {
        int[] bannerApi = {API_MRAID1, API_MRAID2};
        return isOmEnabled ? addToArray(bannerApi, API_OMID1) : bannerApi;
    }

    public int getBannerPositionOnScreen() {
        return BANNER_POSITION_ON_SCREEN;
    }

    public List<String> getMimes() {
        return Arrays.asList("video/mp4");
    }

    /**
     * The order is 1, 4, 2, 5, which pairs each VAST version with its wrapper.
     */
    public int[] getProtocols() {
        return new int[]{PROTOCOL_VAST_1_0, PROTOCOL_VAST_1_0_WRAPPER,
                PROTOCOL_VAST_2_0, PROTOCOL_VAST_2_0_WRAPPER};
    }

    public int getVideoPositionOnScreen() {
        return VIDEO_POSITION_ON_SCREEN;
    }

    public int[] getVideoApi(boolean isOmEnabled) {
        int[] videoApi = {API_MRAID1, API_MRAID2};
        return isOmEnabled ? addToArray(videoApi, API_OMID1) : videoApi;
    }

    /**
     * Splits the operator string after its first three characters and parses both parts as
     * integers, which drops leading zeros. For example, "310260" gives "310-260" and "22801" gives
     * "228-1". An empty string gives null, and a string that is not numeric throws.
     */
    public String getMobileCountryCodeAndMobileNetworkCode(Context context) {
        // MCC + MNC = MobileCountryCode + MobileNetworkCode
        final TelephonyManager tm =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = tm.getNetworkOperator();
        return TextUtils.isEmpty(networkOperator) ? null :
                Integer.parseInt(networkOperator.substring(0, 3)) + "-" + Integer.parseInt(networkOperator.substring(3));
    }

    /**
     * Formats today as day.month.year without zero padding, using the default locale.
     */
    public String getDeviceDate() {
        Date now = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d.M.yyyy", Locale.getDefault());
        return simpleDateFormat.format(now);
    }

    /**
     * False when IBA is disabled for one of the three age-gate rejection reasons. Other rejection
     * reasons keep it true. Even then, the result is false for any non-IBA placement.
     */
    public boolean isAgeGatePassed() {
        IbaInfo ibaInfo =
                legislationService.getIbaInfo(adNetworkName);
        boolean ageGatePassed = true;
        if (!ibaInfo.isIbaEnabled()) {
            switch (ibaInfo.getIbaRejectionReason()) {
                case AGE_GATE_NOT_PASSED:
                case AGE_GATE_NOT_PASSED_SPECIFIC_LIMIT:
                case AGE_GATE_NOT_PASSED_OTHER_APP:
                    ageGatePassed = false;
                    break;

                default:
                    break;
            }
        }
        return ageGatePassed && isIbaPlacement;
    }

    public String getPublisherName() {
        return PUBLISHER_NAME;
    }

    public String getPublisherDomain() {
        return PUBLISHER_DOMAIN;
    }

    /**
     * Returns null when the package manager cannot find this package; the lookup error is logged,
     * not thrown.
     */
    public String getAppVersionName(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LOGGER.error(e.getMessage(), e);
        }
        String version = null;
        if (packageInfo != null) {
            version = packageInfo.versionName;
        }
        return version;
    }


    public int getJS() {
        return JS;
    }

    public int getMaxExchangeTimeMillis() {
        return MAX_EXCHANGE_TIME_MILLIS;
    }

    /**
     * A new random UUID on every call, so two calls never share an id.
     */
    public String getRequestId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Copies the array into a new array one element longer and puts the value last; the input
     * array is left unchanged.
     */
    private int[] addToArray(int[] array, int value) {
        int[] tmp = new int[array.length + 1];
        System.arraycopy(array, 0, tmp, 0, array.length);
        tmp[tmp.length - 1] = value;
        return tmp;
    }

    /**
     * Returns the RTB impression extension this provider was created with.
     */
    public Map<String, Object> getImpressionExtension() {
        return rtbImpressionExtension;
    }

    /**
     * Returns the GDPR consent (1 or 0) of each bidder keyed by its network ID, or null outside the GDPR jurisdiction.
     *
     * @param rtbAdAdapterPayloadBidderMap bidders to be prepared for bid request
     */
    public Map<String, Integer> getGdprConsentsForBidders(Map<String,RtbBidderPayload> rtbAdAdapterPayloadBidderMap) {
        Map<String, Integer> informedConsentMap = null;
        // The map exists only when getGdprFlag reports 1.
        if (getGdprFlag() == 1) {
            informedConsentMap = new HashMap<>();
            for (Map.Entry<String, RtbBidderPayload> rtbAdAdapterPayloadBidderEntry :
                    rtbAdAdapterPayloadBidderMap.entrySet()) {
                // The IBA check uses each bidder's network id, not the map key. Two bidders with
                // the same network id therefore end up as one entry, and the later one in
                // iteration order wins.
                IbaInfo ibaInfo = legislationService.getIbaInfo(rtbAdAdapterPayloadBidderEntry.getValue().getNetworkId());
                // Consent is 1 only when this placement is IBA and IBA is enabled for that
                // bidder's network.
                int gdprInformedConsent = isIbaPlacement && ibaInfo.isIbaEnabled() ? 1 : 0;
                informedConsentMap.put(rtbAdAdapterPayloadBidderEntry.getValue().getNetworkId(), gdprInformedConsent);
            }
        }
        return informedConsentMap;
    }
}
