/*
 * Fills the news-specific fields of a NewsCreativeData from one creative's JSON object, after the
 * base parser has filled its own fields. Short keys are read with org.json defaults. The button
 * text is Base64-decoded as UTF-8, the button label is mapped to a NewsButtonType, and the view
 * mode becomes a panoramic flag. A Base64 failure is reported to every registered
 * OnCreativeDataParser callback and leaves the text null.
 */
package com.ixtenix.promo.news;

import android.util.Base64;

import com.ixtenix.promo.news.creative.PromoCreativeData;
import com.ixtenix.promo.news.creative.PromoCreativeDataParser;

import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONObject;
import org.springframework.util.StringUtils;

/**
 * The concrete subclass must supply NewsCreativeData instances, because parseCreativeData casts to
 * that type and any other type throws ClassCastException.
 */
public abstract class NewsCreativeDataParser extends PromoCreativeDataParser {

    /**
     * Fallback passed to parseButtonType. Nothing here reassigns it, so a missing or unrecognised
     * bTy becomes LILA.
     */
    private NewsButtonType defaultButtonType = NewsButtonType.LILA;

    @Override
    public void parseCreativeData(PromoCreativeData creativeData, JSONObject json, int order) {
        // The base parser fills its fields on the same object first, and the news fields are then
        // added on top.
        super.parseCreativeData(creativeData, json, order);

        NewsCreativeData newsCreativeData = (NewsCreativeData) creativeData;

        // When keys are absent, nID gives 0 and aAId, bT, bTy and cVM give empty strings rather
        // than null, so the helpers below see "" for a missing key.
        int newsId = json.optInt("nID");
        String advertisedAppId = json.optString("aAId");
        String buttonTextBase64 = json.optString("bT");
        String buttonTypeLabel = json.optString("bTy");
        String creativeViewMode = json.optString("cVM");
        boolean onlyButtonClickable = json.optBoolean("oBC", false);

        // Example: a bT of "SGk=" yields "Hi"; an empty or whitespace-only bT yields null without
        // notifying the callbacks.
        String buttonText = parseButtonText(buttonTextBase64, json);
        NewsButtonType buttonType = parseButtonType(buttonTypeLabel, defaultButtonType);
        boolean panoramicView = parseCreativeViewMode(creativeViewMode);

        newsCreativeData.setNewsId(newsId);
        newsCreativeData.setAdvertisedAppId(advertisedAppId);
        newsCreativeData.setButtonText(buttonText);
        newsCreativeData.setButtonType(buttonType);
        newsCreativeData.setPanoramicView(panoramicView);
        newsCreativeData.setOnlyButtonClickable(onlyButtonClickable);
        // These keys pass null as the fallback, so an absent image or video key stays null instead
        // of becoming an empty string.
        newsCreativeData.setBackgroundImageUrl(json.optString("bIU", null));
        newsCreativeData.setBackgroundImagePosition(json.optString("bIP", null));
        newsCreativeData.setOverlayImageUrl(json.optString("oIU", null));
        newsCreativeData.setOverlayImagePosition(json.optString("oIP", null));
        newsCreativeData.setVideoUrl(json.optString("vU", null));

    }

    protected String parseButtonText(String buttonTextBase64, JSONObject json) {
        if (!StringUtils.hasText(buttonTextBase64)) {
            return null;
        }

        try {
            // Invalid Base64 makes decode throw IllegalArgumentException, which the catch below
            // turns into a callback notification.
            byte[] buttonTextData = Base64.decode(buttonTextBase64, Base64.DEFAULT);
            return new String(buttonTextData, Charset.forName("UTF-8"));

        } catch (Exception e) {
            // Listeners get the whole JSON object along with the exception, and the creative is
            // then left without button text.
            callOnButtonTextParseError(json, e);
            return null;
        }
    }

    protected NewsButtonType parseButtonType(String buttonTypeStr, NewsButtonType defaultButtonType) {

        // The null check keeps a null label away from the string switch, which would otherwise
        // throw NullPointerException.
        if (buttonTypeStr == null) {
            return defaultButtonType;
        }

        switch (buttonTypeStr) {
            case "sky":
                return NewsButtonType.SKY;
            case "blue":
                return NewsButtonType.BLUE;
            case "bluewhite":
                return NewsButtonType.BLUE_WHITE;
            case "bluegradient":
                return NewsButtonType.BLUE_GRADIENT;
            case "bluered":
                return NewsButtonType.BLUE_RED;
            case "deepblue":
                return NewsButtonType.DEEP_BLUE;
            case "darkblue":
                return NewsButtonType.DARK_BLUE;
            case "navyblue":
                return NewsButtonType.NAVY_BLUE;
            case "pink":
                return NewsButtonType.PINK;
            case "pinkwhite":
                return NewsButtonType.PINK_WHITE;
            case "lila":
                return NewsButtonType.LILA;
            case "violet":
                return NewsButtonType.VIOLET;
            case "violetwhite":
                return NewsButtonType.VIOLET_WHITE;
            case "red":
                return NewsButtonType.RED;
            case "lightred":
                return NewsButtonType.LIGHT_RED;
            case "bordeaux":
                return NewsButtonType.BORDEAUX;
            case "wine":
                return NewsButtonType.WINE;
            case "yellow":
                return NewsButtonType.YELLOW;
            case "gold":
                return NewsButtonType.GOLD;
            case "white":
                return NewsButtonType.WHITE;
            case "whitered":
                return NewsButtonType.WHITE_RED;
            case "whiteblack":
                return NewsButtonType.WHITE_BLACK;
            case "grey":
                return NewsButtonType.GREY;
            case "orange":
                return NewsButtonType.ORANGE;
            case "green":
                return NewsButtonType.GREEN;
            case "tomgreen":
                return NewsButtonType.TOM_GREEN;
            case "black":
                return NewsButtonType.BLACK;
            case "nobutton":
                return NewsButtonType.NO_BUTTON;
        }

        // Matching is exact and case-sensitive, so "", "Blue" or any unlisted label falls through
        // to the caller's default.
        return defaultButtonType;
    }

    private void callOnButtonTextParseError(JSONObject json, Exception ex) {
        // synchronized access to callbacks - copy callbacks & iterate through copy
        ArrayList<OnCreativeDataParser> callbacksCopy = new ArrayList<>();
        // The lock is held only while copying, so callbacks run unlocked and a slow or re-entrant
        // callback does not keep it.
        synchronized (callbacks) {
            callbacksCopy.addAll(callbacks);
        }
        for (OnCreativeDataParser newsCallback : callbacksCopy) {
            newsCallback.onButtonTextParseError(json, ex);
        }
    }

    protected boolean parseCreativeViewMode(String creativeViewMode) {
        if (creativeViewMode == null) {
            return false;
        }

        // Only the exact string "panoramicView" turns on panoramic mode; an empty string or any
        // other value leaves it off.
        return creativeViewMode.equals("panoramicView");
    }
}
