package app.videogallery.di.tracker

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.videogallery.di.ContextSharedPreferencesFactory
import app.videogallery.di.VideoGalleryComponentImpl
import com.ixtenix.felis.core.di.FelisCoreComponent
import com.ixtenix.felis.videogallery.tracker.VideoGalleryTrackerImpl
import com.ixtenix.felis.videogallery.tracker.model.Ads
import dagger.internal.InstanceFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoGalleryStorageTest {

    /**
     * Job 8: the video gallery component hands out one tracker, and the tracker's storage (built
     * by the component's factories over felis' JSON parser) keeps the gallery's state as JSON in
     * its own preferences; a clear drops the state but keeps the sequence number.
     */
    @Test
    fun trackerStateIsStoredReadBackAndClearedButTheSequenceStays() {
        // the core the Application's start built
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The instance is read, not built. The application's start must already have set it up.
        val core = FelisCoreComponent.instance

        val component = VideoGalleryComponentImpl.builder().create(core)
        assertTrue(component.tracker is VideoGalleryTrackerImpl)
        // Each read returns the same object, so the component keeps a single tracker.
        assertSame(component.tracker, component.tracker)

        // These preferences sit over the application context, the same file the name check below
        // reads.
        val preferences = ContextSharedPreferencesFactory.create(InstanceFactory.create<Context>(app))
        val storage = JsonPreferenceStoreFactory.create(preferences, InstanceFactory.create(core.jsonParser)).get()
        storage.put(Ads(type = "rewarded", midRolls = 2, preRoll = true))
        // The Long goes under the sequence key. It is the value that must outlast the clear.
        storage.put(7L)

        // A second store over the same preferences, so the reads below see what was written to
        // preferences rather than a copy held in memory.
        val again = JsonPreferenceStoreFactory.create(preferences, InstanceFactory.create(core.jsonParser)).get()
        val ads = again.get<Ads?>(VideoGalleryStorage.StorageKey.Ad)!!
        assertEquals("rewarded", ads.type)
        // midRolls was given as 2 and comes back as the Long 2.
        assertEquals(2L, ads.midRolls)
        assertTrue(ads.preRoll)
        assertTrue(app.getSharedPreferences("FelisVideoGalleryCore", Context.MODE_PRIVATE).contains("video-gallery-ad"))

        again.clear()
        assertNull(again.get<Ads?>(VideoGalleryStorage.StorageKey.Ad))
        assertEquals(7L, again.get<Long>(VideoGalleryStorage.StorageKey.Sequence))
    }
}
