/*
 * Wraps an HttpURLConnection whose request the constructor completes by asking for the status. The
 * body stream is fixed at construction, and the headers and length are read live from the
 * connection. closeConnection closes the body and then disconnects.
 */
package com.ixtenix.funnetworks.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/** An HTTP response whose body is read from its open connection; closeConnection ends it. */
public class MyHttpResponse {

    private final HttpURLConnection connection;
    private final int responseCode;
    private final String responseMessage;
    private final InputStream response;

    MyHttpResponse(HttpURLConnection connection) throws IOException {
        this.connection = connection;
        // Asking for the status sends the request and waits for the answer.
        this.responseCode = connection.getResponseCode();
        this.responseMessage = connection.getResponseMessage();
        InputStream body;
        try {
            // HttpURLConnection throws here for error statuses such as 404, so the error stream is
            // taken instead; that may be null, which is why getResponse can return null.
            body = connection.getInputStream();
        } catch (IOException e) {
            body = connection.getErrorStream();
        }
        this.response = body;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    /** The body, or null when the server sent none. */
    public InputStream getResponse() {
        return response;
    }

    public long getContentLength() {
        return connection.getContentLengthLong();
    }

    public Map<String, List<String>> getHeaderFieldList() {
        return connection.getHeaderFields();
    }

    public void closeConnection() {
        if (response != null) {
            try {
                response.close();
            } catch (IOException ignored) {
            }
        }
        connection.disconnect();
    }
}
