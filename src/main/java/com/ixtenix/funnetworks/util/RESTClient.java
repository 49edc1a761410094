package com.ixtenix.funnetworks.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Plain HTTP calls to the game's servers, and the lenient JSON readers their answers need. */
public final class RESTClient {

    private static final String TAG = RESTClient.class.getName();
    /**
     * Used as the connect timeout and as the read timeout each, unless a call gives its own.
     */
    private static final int TIMEOUT_MS = 30000;

    public enum RequestType {
        GET, POST, PUT, DELETE
    }

    private RESTClient() {
    }

    public static MyHttpResponse getResponse(String url) throws IOException {
        return getResponse(url, null, RequestType.GET);
    }

    public static MyHttpResponse getResponse(String url, String body, RequestType type) throws IOException {
        // The log builder is fresh and its text is discarded.
        return getResponse(url, body, type, new StringBuilder());
    }

    public static MyHttpResponse getResponse(String url, String body, RequestType type, StringBuilder log) throws IOException {
        return getResponse(url, body, type, log, null, null);
    }

    public static MyHttpResponse getResponse(String url, String body, RequestType type, StringBuilder log,
                                             String contentType, Map<String, String> headers) throws IOException {
        // Cache allowed and first try, so a cached answer may be used.
        return getResponse(url, body, type, log, contentType, headers, true, true);
    }

    /**
     * Sends the request (the body as UTF-8 JSON unless contentType says otherwise) and returns the
     * open response. log gets a line about the call. With useCaches false, the request asks for
     * a fresh copy; firstTry false does the same, since a cached copy already failed.
     */
    public static MyHttpResponse getResponse(String url, String body, RequestType type, StringBuilder log,
                                             String contentType, Map<String, String> headers,
                                             boolean useCaches, boolean firstTry) throws IOException {
        return getResponse(url, body, type, log, contentType, headers, useCaches, firstTry, TIMEOUT_MS);
    }

    /** The request with its own connect and read timeout. */
    public static MyHttpResponse getResponse(String url, String body, RequestType type, StringBuilder log,
                                             int timeoutMs, Map<String, String> headers) throws IOException {
        // Default content type, cache allowed, first try.
        return getResponse(url, body, type, log, null, headers, true, true, timeoutMs);
    }

    /** The answer's body as text; the connection is closed after reading. */
    public static String getString(String url, String body, RequestType type) throws IOException {
        MyHttpResponse response = getResponse(url, body, type);
        // The body stream and then the connection are closed on every path, also when reading
        // throws.
        try (java.io.InputStream in = response.getResponse()) {
            if (in == null) {
                return null;
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Read in 8 KB chunks until end of stream; the whole body is held in memory.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8 whatever charset the server declares.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            response.closeConnection();
        }
    }

    /** Adds felis core's common query parameters (with the signature the type asks for) to builder. */
    public static android.net.Uri.Builder appendCommonQueryParams(android.net.Uri.Builder builder,
                                                                com.ixtenix.felis.core.networking.signature.SignatureType type) {
        String uid = com.ixtenix.felis.core.FelisCore.INSTANCE.getEnvironmentInfo().getUid();
        Map<String, Object> params = com.ixtenix.felis.core.di.FelisCoreComponent.Companion.getInstance()
                .getCommonQueryParamsProvider().generateParams(type, uid == null ? "" : uid);
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // Null values are skipped rather than sent as the text "null".
            if (param.getValue() != null) {
                builder.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        return builder;
    }

    private static MyHttpResponse getResponse(String url, String body, RequestType type, StringBuilder log,
                                              String contentType, Map<String, String> headers,
                                              boolean useCaches, boolean firstTry, int timeoutMs) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setRequestMethod(type.name());
        // Caches are used only when both flags are true. In every other case no-cache is sent as
        // well, so caches along the way revalidate.
        connection.setUseCaches(useCaches && firstTry);
        if (!(useCaches && firstTry)) {
            connection.setRequestProperty("Cache-Control", "no-cache");
        }
        // Caller headers are set after Cache-Control and can replace it. When a body is sent, the
        // Content-Type set below replaces one given here.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (log != null) {
            log.append(type.name()).append(' ').append(url).append('\n');
        }
        // POST and PUT always send a body, empty when none is given, so they carry a length of 0
        // rather than none.
        if (body != null || type == RequestType.POST || type == RequestType.PUT) {
            byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType != null ? contentType : "application/json; charset=utf-8");
            // Fixed-length mode streams with a Content-Length instead of buffering, so exactly
            // bytes.length must be written. That is the UTF-8 byte count, e.g. "é" counts 2.
            connection.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
        }
        // Constructing reads the status, so the request completes here. The response stays open
        // for the caller to close.
        MyHttpResponse response = new MyHttpResponse(connection);
        Logger.verbose(TAG, "%s %s -> %s", type, url, response.getResponseCode());
        return response;
    }

    /**
     * The value under key as a string array: an array gives its items, a single string gives one
     * item. A missing key gives an empty array, or null when nullIfMissing is true.
     */
    public static String[] JSONArrayOrStringToStringArray(JSONObject json, String key, boolean nullIfMissing) throws JSONException {
        // A key holding JSON null counts as missing.
        if (!json.has(key) || json.isNull(key)) {
            return nullIfMissing ? null : new String[0];
        }
        Object value = json.get(key);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            String[] result = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                result[i] = array.getString(i);
            }
            return result;
        }
        // Any other value becomes one item of its text, e.g. the number 5 gives {"5"}.
        return new String[]{value.toString()};
    }

    /** The value under key as an array: an object alone becomes a one-item array; missing gives an empty one. */
    public static JSONArray JSONArrayOrJSONObjectToJSONArray(JSONObject json, String key) throws JSONException {
        if (!json.has(key) || json.isNull(key)) {
            return new JSONArray();
        }
        Object value = json.get(key);
        // The stored array itself is returned, not a copy, so changing it changes json.
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        JSONArray array = new JSONArray();
        array.put(value);
        return array;
    }
}
