package com.ixtenix.gamewall.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The wall's calls to the promo backend: an offer's click address is requested (which counts the
 * click) and its redirects lead to the link that opens the offer (a store deep link).
 */
public class BackendCommunication {

    /**
     * Bounds the requests per resolve, so a redirect loop ends after ten.
     */
    static final int MAX_REDIRECTS = 10;

    /**
     * Requests the click address and, with followRedirects, follows its redirects as long as they
     * stay on http(s). Returns the last address reached (a deep link ends the chain), or null when the
     * click address does not redirect. The link is resolved either way; resolveEnabled only says
     * whether the caller will open it.
     */
    public String resolveDeepLink(String clickUrl, boolean followRedirects, boolean resolveEnabled) throws IOException {
        String url = clickUrl;
        String resolved = null;
        // If all ten requests redirect, the tenth target is returned without being requested
        // itself.
        for (int i = 0; i < MAX_REDIRECTS; i++) {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are taken one at a time, so that a non-http Location is returned rather
            // than requested.
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int code;
            String location;
            try {
                code = conn.getResponseCode();
                location = conn.getHeaderField("Location");
            } finally {
                // The connection is released even when reading the status throws.
                conn.disconnect();
            }
            // A non-3xx status or a missing Location ends the chain. resolved then holds the
            // previous target, or null on the first request.
            if (code < 300 || code >= 400 || location == null) {
                break;
            }
            // A prefix of "http" also covers https. Anything not starting with "http" or "/" is
            // returned as is.
            boolean web = location.startsWith("http") || location.startsWith("/");
            resolved = web ? new URL(new URL(url), location).toString() : location;
            if (!followRedirects || !web) {
                break;
            }
            url = resolved;
        }
        return resolved;
    }
}
