/*
 * Mutable bean that a caller fills through setters and passes to TalkingFriendsApplication.init,
 * which copies its values into the application's static fields; initLegacy reads only the legacy
 * activity from it. Most setters return void, but setEffectiveSamplingRate returns the bean itself
 * so it can be chained.
 */
package com.ixtenix.talkingfriends;

import android.app.Activity;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.ixtenix.engine.soundProcessing.SoundProcessingSettings;
import com.ixtenix.talkingfriends.settings.BaseSettings;

public class TalkingFriendsApplicationSettings {

    public String adProviderIdMillennialMedia;
    public String adProviderIdInmobi;

    private String flurryApiKey;

    public boolean showFacebookLike = false;

    public boolean showGridOnStartup = true;

    private String facebookAppId;

    private String assetsURLPrefixFallback;

    private String appName;
    private String appNameCompact;
    private String appNameCompactShort;

    /**
     * init copies this into the application, where most path and file helpers dereference it, so
     * it should be set before init is called.
     */
    private MainProxy mainActivity;

    /**
     * Used by the application only when mainActivity is null, through getPathToApplicationDir.
     */
    private Activity mainActivityLegacy;

    private ImageView backgroundView;
    /**
     * init copies this surface, and the application hands it out through getSurface.
     */
    private SurfaceView surface;

    private String facebookApiKey;
    private String facebookApiSecret;
    private String facebookPageId;
    private BaseSettings settings;
    /**
     * Used unless setSampleImage replaces it; init copies whichever value is current.
     */
    private String sampleImage = "default_sample_img.jpg";
    private SoundProcessingSettings soundProcessingSettings;
    /**
     * init copies this flag into the application's inDebugMode, which setInDebugMode can still
     * change later.
     */
    private boolean inDebugMode = false;

    /**
     * The default of 0 tells init to use the recording rate it selects, either 16000 or 8000 Hz.
     */
    private int effectiveSamplingRate;
    private String currencyName;

    public String getFacebookAppId() {
        return facebookAppId;
    }

    public void setFacebookAppId(String facebookAppId) {
        this.facebookAppId = facebookAppId;
    }

    public SurfaceView getSurface() {
        return surface;
    }

    public void setSurface(SurfaceView surface) {
        this.surface = surface;
    }

    public String getAppNameCompact() {
        return appNameCompact;
    }

    public void setAppNameCompact(String appNameCompact) {
        this.appNameCompact = appNameCompact;
    }

    public String getAppNameCompactShort() {
        return appNameCompactShort;
    }

    public void setAppNameCompactShort(String appNameCompactShort) {
        this.appNameCompactShort = appNameCompactShort;
    }

    public ImageView getBackgroundView() {
        return backgroundView;
    }

    public void setBackgroundView(ImageView backgroundView) {
        this.backgroundView = backgroundView;
    }

    public MainProxy getMainActivity() {
        return mainActivity;
    }

    public Activity getMainActivityLegacy() {
        return mainActivityLegacy;
    }

    /**
     * Set this before calling init, because file helpers such as getSdCardVideoFile read the
     * copied value without a null check.
     */
    public void setMainActivity(MainProxy mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void setMainActivityLegacy(Activity mainActivityLegacy) {
        this.mainActivityLegacy = mainActivityLegacy;
    }

    public BaseSettings getSettings() {
        return settings;
    }

    public void setSettings(BaseSettings settings) {
        this.settings = settings;
    }

    public String getFacebookApiKey() {
        return facebookApiKey;
    }

    public void setFacebookApiKey(String facebookApiKey) {
        this.facebookApiKey = facebookApiKey;
    }

    public String getFacebookApiSecret() {
        return facebookApiSecret;
    }

    public void setFacebookApiSecret(String facebookApiSecret) {
        this.facebookApiSecret = facebookApiSecret;
    }

    public String getFacebookPageId() {
        return facebookPageId;
    }

    public void setFacebookPageId(String facebookPageId) {
        this.facebookPageId = facebookPageId;
    }

    public String getFlurryApiKey() {
        return flurryApiKey;
    }

    public void setFlurryApiKey(String flurryApiKey) {
        this.flurryApiKey = flurryApiKey;
    }

    public String getSampleImage() {
        return sampleImage;
    }

    public void setSampleImage(String sampleImage) {
        this.sampleImage = sampleImage;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAssetsURLPrefixFallback() {
        return assetsURLPrefixFallback;
    }

    public void setAssetsURLPrefixFallback(String assetsURLPrefixFallback) {
        this.assetsURLPrefixFallback = assetsURLPrefixFallback;
    }

    public SoundProcessingSettings getSoundProcessingSettings() {
        return soundProcessingSettings;
    }

    public void setSoundProcessingSettings(SoundProcessingSettings soundProcessingSettings) {
        this.soundProcessingSettings = soundProcessingSettings;
    }

    public boolean isInDebugMode() {
        return inDebugMode;
    }

    public void setInDebugMode(boolean inDebugMode) {
        this.inDebugMode = inDebugMode;
    }

    /**
     * Returns this, so a caller can chain it with other calls on the same bean.
     */
    public TalkingFriendsApplicationSettings setEffectiveSamplingRate(int effectiveSamplingRate) {
        this.effectiveSamplingRate = effectiveSamplingRate;
        return this;
    }

    public int getEffectiveSamplingRate() {
        return effectiveSamplingRate;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getCurrencyName() {
        return currencyName;
    }

}
