/*
 * Carries a push token and a push platform name as two strings, stored unchanged by the setters
 * and printed quoted by toString; neither field is checked for null or empty.
 */
package com.quanorix.android.game.sdk.css.network.parameter;

public class BindTokenOfFireBaseParameter {

    private String mToken;

    private String mPushPlatform;

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public String getPushPlatform() {
        return mPushPlatform;
    }

    public void setPushPlatform(String pushPlatform) {
        mPushPlatform = pushPlatform;
    }

    @Override
    public String toString() {
        return "BindTokenOfFireBaseParameter{" +
                "mToken='" + mToken + '\'' +
                ", mPushPlatform='" + mPushPlatform + '\'' +
                '}';
    }
}
