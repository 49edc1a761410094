/*
 * Reports ad lifecycle events for one ad channel and one ad type. Each listener callback maps to a
 * fixed event ID and passes it to updateEvents, whose body is empty here, so a subclass must
 * override it for anything to be sent. The constructor builds a JSON payload string holding the
 * channel. updateData later adds the ad style and the page set through the static setAdPage, which
 * every instance shares.
 */
package com.bradedex.events;

import org.json.JSONException;
import org.json.JSONObject;

public class BradedexAdEvents implements BradedexAdEventsListener {
    private static String TAG = "LIBADS_" + BradedexAdEvents.class.getName();
    /**
     * Static, so one setAdPage call changes the position id that updateData writes in every
     * instance; it stays null until set.
     */
    private static String mAdPage;
    private String mAdType;
    private String mData;
    protected static final int AD_REQUEST_EVENTID = 142; // 请求广告事件上报ID
    protected static final int AD_SHOW_SUCCESS_EVENTID = 143; // 广告展示成功事件上报ID
    protected static final int AD_CLICKED_EVENTID = 144; // 广告点击事件上报ID
    protected static final int AD_LOAD_SUCCESS_EVENTID = 191; // 广告加载成功事件上报ID

    /**
     * @param adVertising  广告渠道，如 Sdk360
     * @param mAdType      广告类型，如
     *                     SPLASH("splash"), 开屏
     *                     BANNER("banner"), 悬浮Banner
     *                     INTERSTITIAL("interstitial"), 插屏
     *                     VIDEO("video");视频
     */
    public BradedexAdEvents(String adVertising, String mAdType) {
        mData = getDate(adVertising);
        this.mAdType = mAdType;
    }

    /**
     * 自定义渠道事件上报请求广告
     */
    @Override
    public void adRequest() {
        updateEvents(AD_REQUEST_EVENTID);
    }

    /**
     * 自定义渠道事件上报广告加载成功
     */
    @Override
    public void adLoadSuccess() {
        updateEvents(AD_LOAD_SUCCESS_EVENTID);
    }

    /**
     * 自定义渠道事件上报广告展示成功
     */
    @Override
    public void adShowSuccess() {
        updateEvents(AD_SHOW_SUCCESS_EVENTID);
    }

    /**
     * 自定义渠道事件上报广告点击
     */
    @Override
    public void adClicked() {
        updateEvents(AD_CLICKED_EVENTID);
    }

    public static void setAdPage(String adPage) {
        mAdPage = adPage;
    }


    /**
     * The style comes from the parameter, not from the field of the same name. Example: an
     * instance built with Sdk360, followed by setAdPage("p1") and updateData("banner"), yields
     * position id p1, vertising Sdk360 and style banner. If mData fails to parse, the old string
     * comes back unchanged.
     */
    public String updateData(String mAdType) {
        try {
            JSONObject jsonObject = new JSONObject(mData);
            jsonObject.put("costomize_style", mAdType);
            jsonObject.put("costomize_ad_position_id", mAdPage);
            mData = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mData;
    }


    /**
     * The position id starts empty so that updateData can overwrite it; a JSON error yields an
     * empty string.
     */
    protected static String getDate(String adVertising) {
        String data = "";
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("costomize_ad_position_id", "");
            jsonObject.put("costomize_ad_vertising", adVertising);
            data = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    protected void updateEvents(int eventId) {
    }
}
