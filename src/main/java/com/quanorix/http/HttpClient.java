package com.quanorix.http;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.codec.binary.Base64;

/**
 * Sends the SDK's JSON requests (events) and signs them.
 */
public final class HttpClient {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private static volatile HttpClient instance;

    private final OkHttpClient client = new OkHttpClient();

    private HttpClient() {
    }

    public static HttpClient getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /** Sends the request on OkHttp's threads; a 2xx answer goes to onSuccess, the rest to onFailure. */
    public void execute(Request2 request2, final ResponseCallback callback) {
        RequestBody body = null;
        if (!"GET".equalsIgnoreCase(request2.getMethod())) {
            body = RequestBody.create(request2.getBody() == null ? "" : request2.getBody(), JSON);
        }
        Request request = new Request.Builder().url(request2.getUrl()).method(request2.getMethod(), body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(-1, String.valueOf(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    String text = r.body() != null ? r.body().string() : "";
                    if (r.isSuccessful()) {
                        callback.onSuccess(text);
                    } else {
                        callback.onFailure(r.code(), text);
                    }
                }
            }
        });
    }

    /** HmacSHA1 of the data under the key, Base64; null when the key is missing. */
    public static String hmacSha1(String key, String data) {
        if (key == null) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return new String(Base64.encodeBase64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
