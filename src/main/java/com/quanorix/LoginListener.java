package com.quanorix;

/** The user center's login results, as Initialization hands them on from the plugin. */
public interface LoginListener {
    void onLoginSuccess(String userName, String token, int age, String openid, String session);

    void onLogoutSuccess();

    void onError(int code, String message);
}
