/*
 * Turns VAST XML into a VastResponse on a background thread and reports the result through the
 * callback. parse walks the pull parser's events and keeps a stack of open element names so it can
 * see each element's parent. Reading an element's text consumes its end tag, so readText pops the
 * stack itself. Only elements inside the first InLine are collected, and parsing stops at that
 * InLine's end. Tracking and resource elements inside a Companion go to that companion, which is
 * kept only if it has a resource.
 */
package com.ixtenix.inventory.renderer.plugins.impl.vast.parser;

import android.util.Xml;

import com.ixtenix.inventory.renderer.plugins.impl.vast.parser.model.Companion;
import com.ixtenix.inventory.renderer.plugins.impl.vast.parser.model.MediaFile;
import com.ixtenix.inventory.renderer.plugins.impl.vast.parser.model.VastResponse;
import com.ixtenix.inventory.renderer.plugins.utils.AsyncRunnableExecutor;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a VAST document (its first inline ad) off the main thread with the platform's pull
 * parser. A document without an inline ad or without media files is an error.
 */
public class VastXmlContentParser {

    /**
     * The callback runs on the executor's thread, not the caller's, and is called once per call.
     * Any parse exception, runtime ones included, becomes onParsingError with its message.
     */
    public void parseDataAsync(final String content, final VastXmlContentParserCallback callback) {
        AsyncRunnableExecutor.getInstance().execute(() -> {
            VastResponse response;
            try {
                response = parse(content);
            } catch (XmlPullParserException | IOException | RuntimeException e) {
                callback.onParsingError("VAST parse error: " + e.getMessage());
                return;
            }
            // Null covers both null content and a document with no InLine element.
            if (response == null) {
                callback.onParsingError("No inline VAST ad");
            } else if (response.mediaFiles.isEmpty()) {
                callback.onParsingError("No media files");
            } else {
                callback.onParsingComplete(response);
            }
        });
    }

    /**
     * Runs on the calling thread; null content returns null without creating a parser.
     */
    VastResponse parse(String content) throws XmlPullParserException, IOException {
        if (content == null) {
            return null;
        }
        XmlPullParser parser = Xml.newPullParser();
        // Leading whitespace is trimmed because an XML declaration must be the very first thing in
        // the document.
        parser.setInput(new StringReader(content.trim()));
        VastResponse response = null;
        // inAd becomes true at the first InLine start and is never reset; done ends the loop at
        // that InLine's end.
        boolean inAd = false;
        boolean done = false;
        Companion companion = null;
        // Names of the open elements, outermost first; inside VideoClicks/ClickThrough, for
        // example, the path ends with VideoClicks, ClickThrough.
        List<String> path = new ArrayList<>();
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT && !done) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                path.add(name);
                // The root gets an empty string, so the parent checks below simply fail for it.
                String parent = path.size() > 1 ? path.get(path.size() - 2) : "";
                switch (name) {
                    case "InLine":
                        // response is created here, and every case that uses it is gated by inAd
                        // or by companion, which exists only when inAd is true, so response is
                        // non-null there.
                        inAd = true;
                        response = new VastResponse();
                        break;
                    case "Companion":
                        if (inAd) {
                            companion = new Companion();
                        }
                        break;
                    case "Impression":
                        if (inAd) {
                            addText(response.impressionUrls, readText(parser, path));
                        }
                        break;
                    case "Error":
                        if (inAd) {
                            addText(response.errorUrls, readText(parser, path));
                        }
                        break;
                    case "MediaFile":
                        if (inAd) {
                            // Attributes must be read before readText, which moves the parser past
                            // the start tag.
                            String type = parser.getAttributeValue(null, "type");
                            String delivery = parser.getAttributeValue(null, "delivery");
                            // A missing or non-numeric width or height becomes 0.
                            int width = toInt(parser.getAttributeValue(null, "width"));
                            int height = toInt(parser.getAttributeValue(null, "height"));
                            String url = readText(parser, path);
                            // A blank URL drops the whole media file, attributes included.
                            if (url != null) {
                                response.mediaFiles.add(new MediaFile(url, type, delivery, width, height));
                            }
                        }
                        break;
                    case "Tracking":
                        if (inAd) {
                            String eventName = parser.getAttributeValue(null, "event");
                            String url = readText(parser, path);
                            // A Tracking element goes to the open companion if there is one, else
                            // to the ad's own events; two creativeView entries in the ad, for
                            // example, build creativeView -> [url1, url2].
                            Map<String, List<String>> target = companion != null ? companion.trackingEvents : response.trackingEvents;
                            if (eventName != null && url != null) {
                                target.computeIfAbsent(eventName, k -> new ArrayList<>()).add(url);
                            }
                        }
                        break;
                    case "ClickThrough":
                        // Only clicks directly under VideoClicks count, so clicks belonging to
                        // other elements are not taken as the video's.
                        if (inAd && "VideoClicks".equals(parent)) {
                            // A later ClickThrough under VideoClicks replaces an earlier one.
                            response.clickThrough = readText(parser, path);
                        }
                        break;
                    case "ClickTracking":
                        if (inAd && "VideoClicks".equals(parent)) {
                            addText(response.clickTrackingUrls, readText(parser, path));
                        }
                        break;
                    case "HTMLResource":
                        if (companion != null) {
                            companion.htmlResource = readText(parser, path);
                        }
                        break;
                    case "IFrameResource":
                        if (companion != null) {
                            companion.iFrameResource = readText(parser, path);
                        }
                        break;
                    case "StaticResource":
                        if (companion != null) {
                            companion.staticResource = readText(parser, path);
                        }
                        break;
                    case "CompanionClickThrough":
                        if (companion != null) {
                            companion.clickThrough = readText(parser, path);
                        }
                        break;
                    case "CompanionClickTracking":
                        if (companion != null) {
                            addText(companion.clickTrackingUrls, readText(parser, path));
                        }
                        break;
                    default:
                        break;
                }
            } else if (event == XmlPullParser.END_TAG) {
                String name = parser.getName();
                // A companion that hasResource rejects is dropped; either way, the next Companion
                // starts fresh.
                if ("Companion".equals(name) && companion != null) {
                    if (companion.hasResource()) {
                        response.companions.add(companion);
                    }
                    companion = null;
                } else if ("InLine".equals(name)) {
                    // the first inline ad is the one played
                    done = true;
                }
                // Only tags the loop itself saw start are popped here; elements read by readText
                // were popped already, which keeps the path balanced.
                path.remove(path.size() - 1);
            }
            // After the InLine end, the parser is not advanced and the loop ends.
            if (!done) {
                event = parser.next();
            }
        }
        return response;
    }

    /** The element's text, trimmed; the parser then stands on its end tag, which leaves the path. */
    private static String readText(XmlPullParser parser, List<String> path) throws XmlPullParserException, IOException {
        // nextText needs an element holding only text; a child element inside it throws, and
        // parseDataAsync turns that into a parse error.
        String text = parser.nextText();
        path.remove(path.size() - 1);
        text = text == null ? null : text.trim();
        // Blank text counts as absent, so the callers skip it.
        return text == null || text.isEmpty() ? null : text;
    }

    private static void addText(List<String> list, String text) {
        if (text != null) {
            list.add(text);
        }
    }

    /**
     * For example, " 640 " gives 640, while "640px" or null gives 0.
     */
    private static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
