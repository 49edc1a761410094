package com.ixtenix.inventory.renderer.plugins.impl.vast.method.inbound;

import android.net.Uri;

import com.ixtenix.inventory.renderer.parser.MethodException;
import com.ixtenix.inventory.renderer.view.impl.video.method.VideoEvents;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Turns the player's vast:// calls into calls on the receiver: the host names the method,
 * the query its arguments (vast://onVideoEvent?event=videoStarted).
 */
public class VastInboundMethodParser {

    static final String METHOD_ON_VIDEO_EVENT = "onVideoEvent";
    static final String PARAM_EVENT = "event";

    private final VastInboundMethodReceiver receiver;

    public VastInboundMethodParser(VastInboundMethodReceiver receiver) {
        this.receiver = receiver;
    }

    public void parseMethodUri(Uri methodUri) throws NoSuchMethodException, MethodException, UnsupportedEncodingException {
        String method = methodUri.getHost();
        if (!METHOD_ON_VIDEO_EVENT.equals(method)) {
            throw new NoSuchMethodException("No VAST method " + method);
        }
        // The raw encoded query is searched, so the value is decoded exactly once below. A URI
        // without a query counts as missing the parameter.
        String encoded = methodUri.getEncodedQuery() == null ? null : queryValue(methodUri.getEncodedQuery(), PARAM_EVENT);
        if (encoded == null) {
            throw new MethodException(method + ": no " + PARAM_EVENT);
        }
        // Percent escapes and + are turned into characters; for example, a%2Bb decodes to a+b, and
        // a+b decodes to "a b".
        String eventName = URLDecoder.decode(encoded, "UTF-8");
        VideoEvents event = VideoEvents.fromEventName(eventName);
        // A null result means the name matches no known event.
        if (event == null) {
            throw new MethodException(method + ": unknown event " + eventName);
        }
        receiver.onVideoEvent(event);
    }

    /**
     * Returns the text after the first = of the first pair whose key equals name exactly; for
     * example, event=videoStarted&x=1 with name "event" gives videoStarted. A pair with no = or an
     * empty key is skipped, and a value may be empty.
     */
    private static String queryValue(String encodedQuery, String name) {
        for (String pair : encodedQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return pair.substring(eq + 1);
            }
        }
        return null;
    }
}
