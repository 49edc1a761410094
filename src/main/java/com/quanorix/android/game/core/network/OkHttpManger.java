/*
 * Sends JKRequest objects through one shared OkHttpClient, created lazily as a singleton with a
 * 15-second connect timeout, 20-second read and write timeouts, and retry on connection failure.
 * sendRequest maps the request onto an OkHttp Request: GET params go into the query string, a POST
 * uses the given body or the params serialized as JSON, and a PUT uses the given body. It then
 * copies the headers, adds the content type and enqueues the call asynchronously. Results reach
 * the NetworkCallback on OkHttp's worker threads. When parse is true, the body is read as a JSON
 * envelope with code, message and data fields.
 */
package com.quanorix.android.game.core.network;

import android.text.TextUtils;

import com.quanorix.android.game.core.utils.JKCoreLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpManger {

    /**
     * volatile makes a fully constructed instance visible to other threads under the
     * double-checked locking in getInstance.
     */
    private static volatile OkHttpManger INSTANCE;
    private OkHttpClient mHttpClient;

    private static final int CONNECT_TIME_OUT = 15;

    private OkHttpManger() {
        mHttpClient = new OkHttpClient();
        mHttpClient = mHttpClient.newBuilder()
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    public static OkHttpManger getInstance() {
        if (INSTANCE == null) {
            synchronized (OkHttpManger.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OkHttpManger();
                }
            }
        }
        return INSTANCE;
    }

    public void sendRequest(boolean parse, JKRequest request, NetworkCallback<String> callBack) {
        Request.Builder requestBuilder = new Request.Builder();
        final JKRequest jkRequest = request;
        String url = request.getUrl();
        if (request.getMethod().equals(JKRequest.Builder.Method.GET.toString().toUpperCase())) {
            url = urlJoint(request.getUrl(), request.getParams());
            // A GET carries no body; its params were already appended to the URL on the previous
            // line.
            requestBuilder.method(request.getMethod(), null);
        } else if (request.getMethod().equals(JKRequest.Builder.Method.POST.toString().toUpperCase())) {
            // Without an explicit body, params such as {a=1} become the JSON text {"a":"1"}, sent
            // with the request's content type as its media type.
            RequestBody body = request.getBody() == null ?
                    RequestBody.create(MediaType.parse(request.getContentType()), doBody(request.getParams())) : request.getBody();
            requestBuilder.method(request.getMethod(), body);
        } else if (request.getMethod().equals(JKRequest.Builder.Method.PUT.toString().toUpperCase())) {
            requestBuilder.method(request.getMethod(), request.getBody());
        }

        requestBuilder.url(url);

        if (request.getHeaders() != null) {
            for (Map.Entry<String, String> entry : encodeHeaders(request.getHeaders(), "UTF-8").entrySet()) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // addHeader appends rather than replaces, so a content-type entry already in the headers
        // map is sent alongside this one.
        requestBuilder.addHeader("content-type", request.getContentType());

        JKCoreLog.debug_i("request parameters：" + request.toString());

        Call call = mHttpClient.newCall(requestBuilder.build());
        // build() is called a second time here, so onBefore receives a separate Request with the
        // same content as the one enqueued.
        if (callBack != null) callBack.onBefore(requestBuilder.build());
        try {
            // enqueue returns at once; both overrides below run later on an OkHttp dispatcher
            // thread, not the caller's thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        // Network-level failures such as timeouts or unreachable hosts are all
                        // reported as code -1.
                        callBack.onFailure(-1, "server error", jkRequest.getExtra());
                        callBack.onAfter();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (callBack == null) {
                        return;
                    }
                    try {
                        // Only status 200 counts as success; for example, a 204 reaches onFailure
                        // with code 204 and the HTTP reason phrase.
                        if (!response.isSuccessful() || response.code() != 200) {
                            JKCoreLog.i("code:" + response.code() + ", message:" + response.message());
                            callBack.onFailure(response.code(), response.message(), jkRequest.getExtra());
                            callBack.onAfter();
                            return;
                        }
                        String result = response.body().string();
                        JKCoreLog.debug_i("response success：" + result);

                        if (!parse) {
                            callBack.onSuccess(result, jkRequest.getExtra());
                            callBack.onAfter();
                        } else {
                            // With parse on, {"code":0,"data":{"x":1}} gives onSuccess the string
                            // {"x":1}, while {"code":5,"message":"bad"} gives onFailure(5, "bad");
                            // a missing code reads as -1 and is treated as a failure.
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject resultObject = new JSONObject(result);
                                int code = resultObject.optInt("code", -1);
                                String message = resultObject.optString("message", "");
                                if (code != 0) {
                                    callBack.onFailure(code, message, jkRequest.getExtra());
                                    callBack.onAfter();
                                } else {
                                    String data = resultObject.optString("data", "");
                                    callBack.onSuccess(data, jkRequest.getExtra());
                                    callBack.onAfter();
                                }
                            } else {
                                // An empty body with parse on counts as success with empty data.
                                callBack.onSuccess("", jkRequest.getExtra());
                                callBack.onAfter();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onFailure(-2, "response parse error", jkRequest.getExtra());
                        callBack.onAfter();
                    }
                }
            });
        } catch (Exception e) {
            e.fillInStackTrace();
            if (callBack != null) {
                callBack.onFailure(-3, "request params error", jkRequest.getExtra());
                callBack.onAfter();
            }
        }
    }

    /**
     * Serializes the params into a JSON object string for the POST body.
     */
    private String doBody(Map<String, String> params) {
        // If a put throws JSONException, the POST body falls back to an empty string.
        try {
            JSONObject jo = new JSONObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                jo.put(entry.getKey(), entry.getValue());
            }
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Copies the headers unchanged; the encoding argument is not used.
     */
    private Map<String, String> encodeHeaders(Map<String, String> headers, String encoding) {
        HashMap encodeHeaders = new HashMap();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            encodeHeaders.put(e.getKey(), e.getValue());
        }
        return encodeHeaders;
    }

    private String urlJoint(String url, Map<String, String> Params) {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        if (Params == null) {
            Params = new HashMap<>();
        }
        boolean isFirst = true;
        for (Map.Entry<String, String> entry : Params.entrySet()) {
            if (isFirst && !url.contains("?")) {
                isFirst = false;
                sb.append("?");
            } else {
                sb.append("&");
            }
            sb.append(entry.getKey());
            sb.append("=");
            if (entry.getValue() == null) {
                sb.append(" ");
            } else {
                sb.append(entry.getValue());
            }

        }
        return sb.toString();
    }
}
