// Stand-in for the HMS account/sign-in SDK (not served): replaces com.huawei.hms.support.account.result.AccountAuthResult; reads the sign-in
// result JSON: {"status":{"statusCode":..,"statusMessage":..},"account":{"openId":..,"accountFlag":..}}.
package com.huawei.hms.support.account.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAuthResult {
    private Status status;
    private AuthAccount account;

    public AccountAuthResult fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        JSONObject statusJson = object.getJSONObject("status");
        status = new Status(statusJson.getInt("statusCode"), statusJson.optString("statusMessage"));
        JSONObject accountJson = object.optJSONObject("account");
        account = accountJson == null ? null
                : new AuthAccount(accountJson.optString("openId"), accountJson.optInt("accountFlag"));
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public AuthAccount getAccount() {
        return account;
    }
}
