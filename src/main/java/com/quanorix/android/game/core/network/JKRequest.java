/*
 * Describes one HTTP request for OkHttpManger: the nested Builder collects the URL, method,
 * headers, query or body params, content type, body and an extra Bundle, and the JKRequest
 * constructor copies those references. A new Builder starts as a GET with an empty header map, an
 * empty Bundle and a JSON UTF-8 content type. build() refuses a missing URL. newBuilder() seeds a
 * Builder from an existing request so it can be changed and rebuilt; the maps and body are shared
 * with the original, not copied.
 */
package com.quanorix.android.game.core.network;

import android.os.Bundle;

import com.quanorix.android.game.core.utils.HealthyHashMap;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class JKRequest {

    private String mUrl;
    private Map<String, String> mHeaders;
    private Map<String, String> mParams;
    private String mMethod;
    private Bundle mExtra;
    private String mContentType;
    private RequestBody mBody;

    public JKRequest(Builder builder) {
        mUrl = builder.url;
        mHeaders = builder.headers;
        mParams = builder.params;
        mMethod = builder.method;
        mExtra = builder.extra;
        mContentType = builder.contentType;
        mBody = builder.body;
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * Creates the params map on first access, so callers never receive null; later calls return
     * that same instance, and changes made to it are seen by OkHttpManger.
     */
    public Map<String, String> getParams() {
        if (mParams == null) {
            mParams = new HealthyHashMap();
        }
        return mParams;
    }

    public String getMethod() {
        return mMethod;
    }

    public Bundle getExtra() {
        return mExtra;
    }

    public String getContentType() {
        return mContentType;
    }

    public RequestBody getBody() {
        return mBody;
    }

    /**
     * The copying Builder leaves extra unset, so a request rebuilt this way has a null extra
     * unless extra() is called.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "JKRequest{" +
                "mUrl='" + mUrl + '\'' +
                ", mHeaders=" + mHeaders +
                ", mParams=" + mParams +
                ", mMethod='" + mMethod + '\'' +
                ", mExtra=" + mExtra +
                ", mContentType='" + mContentType + '\'' +
                ", mBody=" + mBody +
                '}';
    }

    public static class Builder {
        String url;
        Map<String, String> headers;
        Map<String, String> params;
        String method;
        Bundle extra;
        String contentType;
        RequestBody body;

        /**
         * params and body stay null here; OkHttpManger falls back to getParams() when no body is
         * given for a POST.
         */
        public Builder() {
            this.method = Method.GET.toString().toUpperCase();
            this.headers = new HashMap<>();
            this.extra = new Bundle();
            this.contentType = "application/json; charset=utf-8";
        }

        /**
         * Copies every field except extra; the header and param maps are the same objects as in
         * the source request.
         */
        public Builder(JKRequest request) {
            this.url = request.mUrl;
            this.headers = request.mHeaders;
            this.params = request.mParams;
            this.method = request.mMethod;
            this.contentType = request.mContentType;
            this.body = request.mBody;
        }

        public Builder body(RequestBody requestBody) {
            this.body = requestBody;
            return this;
        }

        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder url(String url) {
            if (url == null) {
                // Fails at once on null, so a bad URL is reported where it is set rather than at
                // build time.
                throw new NullPointerException("bradedex request url == null");
            }
            this.url = url;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder method(Method method) {
            this.method = method.toString().toUpperCase();
            return this;
        }

        public Builder extra(Bundle extra) {
            this.extra = extra;
            return this;
        }

        public JKRequest build() {
            // Checked again because a Builder made with the no-argument constructor has a null url
            // until url() is called.
            if (url == null) {
                throw new NullPointerException("bradedex request url == null");
            }
            return new JKRequest(this);
        }

        public enum Method {
            GET,
            POST,
            PUT
        }
    }
}
