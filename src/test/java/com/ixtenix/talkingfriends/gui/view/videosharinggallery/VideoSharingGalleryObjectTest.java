/*
 * Checks that parseJSONVideoListObject turns one JSON entry into a gallery object, that each
 * rating adds one to its count, that equality goes by video id alone, and that a Gson round trip
 * keeps the counts and the impression flag but not the visible flag. Entries without a usable id
 * parse to null.
 */
package com.ixtenix.talkingfriends.gui.view.videosharinggallery;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Gallery entries are read from the video list data, kept by video id and stored with Gson.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSharingGalleryObjectTest {

    @Test
    public void anEntryIsReadKeptByIdAndStoredWithoutItsRowState() throws Exception {
        VideoSharingGalleryObject o = VideoSharingGalleryObject.parseJSONVideoListObject(new JSONObject(
                "{\"videoId\":\"abc\",\"title\":\"Ginger sings\",\"duration\":95,\"viewCount\":1200,"
                        + "\"thumbsUpCount\":7,\"thumbsDownCount\":3,\"thumbnailUrl\":\"http://127.0.0.1/t.jpg\"}"));
        assertEquals("abc", o.getVideoId());
        assertEquals("Ginger sings", o.getTitle());
        assertEquals(95, o.getDuration());
        assertEquals(1200L, o.getViewCount());
        // Fields missing from the JSON, such as the author, stay null.
        assertNull(o.getAuthor());

        o.rateThumbsUp();
        o.rateThumbsDown();
        // Worked: 7 likes plus one is 8, and 3 dislikes plus one is 4.
        assertEquals(8, o.getThumbsUpCount());
        assertEquals(4, o.getThumbsDownCount());

        // Only the id is set here, so all other fields differ and equality still holds.
        VideoSharingGalleryObject same = VideoSharingGalleryObject.parseJSONVideoListObject(new JSONObject("{\"videoId\":\"abc\"}"));
        assertTrue("one video in My list however often it is liked", o.equals(same));
        assertFalse(o.equals(VideoSharingGalleryObject.parseJSONVideoListObject(new JSONObject("{\"videoId\":\"abd\"}"))));

        o.setVisible(true);
        o.setImpressionShown(true);
        VideoSharingGalleryObject restored = new Gson().fromJson(new Gson().toJson(o), VideoSharingGalleryObject.class);
        assertEquals("abc", restored.getVideoId());
        assertEquals(8, restored.getThumbsUpCount());
        assertTrue(restored.isImpressionShown());
        // Visible was set to true before the round trip, so this shows that flag is not carried
        // through Gson while the impression flag is.
        assertFalse(restored.isVisible());
    }

    @Test
    public void anEntryWithoutAVideoIdIsDropped() throws Exception {
        assertNull(VideoSharingGalleryObject.parseJSONVideoListObject(new JSONObject("{\"title\":\"no id\"}")));
        // An empty id is dropped just like a missing one.
        assertNull(VideoSharingGalleryObject.parseJSONVideoListObject(new JSONObject("{\"videoId\":\"\"}")));
    }
}
