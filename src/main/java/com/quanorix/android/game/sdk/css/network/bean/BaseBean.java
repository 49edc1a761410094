package com.quanorix.android.game.sdk.css.network.bean;

/**
 * A plain answer of the customer service server: its code and message.
 */
public class BaseBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "BaseBean{code=" + code + ", message='" + message + "'}";
    }
}
