/*
 * Checks how NewsCreativeDataParser fills a NewsCreativeData from one creative's JSON: the
 * position argument, the app id, a Base64 button text read back as UTF-8, and the button type. It
 * also covers the defaults for entries that are absent, blank, unknown or undecodable.
 */
package com.ixtenix.promo.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import java.nio.charset.Charset;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A news creative as its config gives it: app, button text and button look, and the fallbacks
 * for a missing or broken entry.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsCreativeDataParserTest {

    /**
     * An empty anonymous subclass, so the parser runs with only the behaviour it already has.
     */
    private final NewsCreativeDataParser parser = new NewsCreativeDataParser() { };

    /**
     * NO_WRAP keeps the encoded text on one line, with no trailing newline inside the bT value.
     */
    private static String base64(String text) {
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    @Test
    public void newsCreativeTakesWhatItsConfigGives() throws Exception {
        JSONObject json = new JSONObject()
                .put("nID", 17)
                .put("aAId", "com.example.app")
                .put("bT", base64("Play now \u00e9"))
                .put("bTy", "tomgreen")
                .put("cVM", "panoramicView");

        NewsCreativeData data = new NewsCreativeData();
        // The position comes from the third argument, not from the JSON.
        parser.parseCreativeData(data, json, 3);

        assertEquals(3, data.getPosition());
        assertEquals("com.example.app", data.getAdvertisedAppId());
        assertEquals("Play now \u00e9", data.getButtonText());
        assertEquals(NewsButtonType.TOM_GREEN, data.getButtonType());
    }

    @Test
    public void missingOrUnknownEntriesFallBack() throws Exception {
        NewsCreativeData empty = new NewsCreativeData();
        // With nothing given, the app id is an empty string rather than null, while the button
        // text is null and the type falls back to LILA.
        parser.parseCreativeData(empty, new JSONObject(), 0);
        assertEquals("", empty.getAdvertisedAppId());
        assertNull(empty.getButtonText());
        assertEquals(NewsButtonType.LILA, empty.getButtonType());

        NewsCreativeData odd = new NewsCreativeData();
        // Whitespace-only text counts as none, and an unrecognised type name such as Blue also
        // falls back to LILA.
        parser.parseCreativeData(odd, new JSONObject().put("bT", "   ").put("bTy", "Blue"), 1);
        assertNull(odd.getButtonText());
        assertEquals(NewsButtonType.LILA, odd.getButtonType());
    }

    @Test
    public void undecodableButtonTextIsDropped() throws Exception {
        NewsCreativeData data = new NewsCreativeData();
        // A bad bT is dropped on its own: the bTy in the same object still sets NO_BUTTON.
        parser.parseCreativeData(data, new JSONObject().put("bT", "@@not*base64@@").put("bTy", "nobutton"), 0);

        assertNull(data.getButtonText());
        assertEquals(NewsButtonType.NO_BUTTON, data.getButtonType());
    }
}
