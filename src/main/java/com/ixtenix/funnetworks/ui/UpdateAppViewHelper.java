package com.ixtenix.funnetworks.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixtenix.felis.core.config.domain.AppUpdateBanner;
import com.ixtenix.felis.core.config.domain.NativeAppConfig;
import com.ixtenix.felis.core.config.domain.PrivacyPolicyBanner;
import com.ixtenix.funnetworks.felis.ConfigCompat;

/**
 * What the update banner shows, from the remote config: a privacy policy banner the user has not
 * seen yet comes first (once per banner id), else the app update banner when it has an address.
 */
public class UpdateAppViewHelper {

    static final String PREFERENCES = "updateAppView";
    static final String PREF_SHOWN_PRIVACY_BANNER_ID = "shownPrivacyBannerId";

    /**
     * @param markPrivacyBannerShown when the privacy banner is the one pending, remember that it has
     *                               been shown so that it is not offered again
     * @return the address the banner opens, or null when there is nothing to show
     */
    public static String getUpdateUrl(Context context, boolean markPrivacyBannerShown) {
        PrivacyPolicyBanner privacyBanner = getPendingPrivacyBanner(context);
        if (privacyBanner != null) {
            // Once marked, isPrivacyUpdate, getUpdateTitle and getUpdateAction switch to the
            // update banner. Read them before this call.
            if (markPrivacyBannerShown) {
                // Only one id is kept. A banner with a new id replaces it, and going back to an
                // older id shows that banner again.
                getPreferences(context).edit().putString(PREF_SHOWN_PRIVACY_BANNER_ID, privacyBanner.getId()).apply();
            }
            // The privacy banner's address is returned as it is. Only the update banner's address
            // is checked for being empty.
            return privacyBanner.getUrl();
        }
        AppUpdateBanner updateBanner = getAppUpdateBanner();
        // No address means nothing to show, even when a title is set.
        if (updateBanner == null || TextUtils.isEmpty(updateBanner.getUrl())) {
            return null;
        }
        return updateBanner.getUrl();
    }

    public static boolean isPrivacyUpdate(Context context) {
        return getPendingPrivacyBanner(context) != null;
    }

    public static String getUpdateTitle(Context context) {
        PrivacyPolicyBanner privacyBanner = getPendingPrivacyBanner(context);
        if (privacyBanner != null) {
            return privacyBanner.getTitle();
        }
        // Unlike getUpdateUrl, this returns the update banner's title even when the banner has no
        // address.
        AppUpdateBanner updateBanner = getAppUpdateBanner();
        return updateBanner == null ? null : updateBanner.getTitle();
    }

    /** The button text; a privacy banner has none. */
    public static String getUpdateAction(Context context) {
        if (getPendingPrivacyBanner(context) != null) {
            return null;
        }
        AppUpdateBanner updateBanner = getAppUpdateBanner();
        return updateBanner == null ? null : updateBanner.getAction();
    }

    private static PrivacyPolicyBanner getPendingPrivacyBanner(Context context) {
        NativeAppConfig config = ConfigCompat.getNativeAppConfig();
        PrivacyPolicyBanner banner = config == null ? null : config.getPrivacyPolicyBanner();
        if (banner == null) {
            return null;
        }
        // Null until a banner was marked, and equals(null) is false, so an unmarked banner is
        // pending. The banner's id must not be null.
        String shownId = getPreferences(context).getString(PREF_SHOWN_PRIVACY_BANNER_ID, null);
        return banner.getId().equals(shownId) ? null : banner;
    }

    private static AppUpdateBanner getAppUpdateBanner() {
        NativeAppConfig config = ConfigCompat.getNativeAppConfig();
        return config == null ? null : config.getAppUpdateBanner();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
