/*
 * Stores video gallery tracker state in SharedPreferences under fixed keys from StorageKey. The
 * sequence counter is kept as a long, while session, video, ad and screen objects are kept as JSON
 * strings. put dispatches on the runtime type of its value and get dispatches on the requested
 * key. clear drops the four JSON entries but keeps the sequence.
 */
package app.videogallery.di.tracker

import android.content.SharedPreferences
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.videogallery.tracker.model.Ads
import com.ixtenix.felis.videogallery.tracker.model.Screen
import com.ixtenix.felis.videogallery.tracker.model.Session
import com.ixtenix.felis.videogallery.tracker.model.Video
import javax.inject.Inject

/**
 * Persists video gallery tracker state in shared preferences
 */
class VideoGalleryStorage @Inject constructor(
    private val preferences: SharedPreferences,
    private val jsonParser: JsonParser
) {
    /**
     * Each value is the literal preference key, so changing one orphans data already stored under
     * the old key.
     */
    enum class StorageKey(private val value: String) {
        Sequence("video-gallery-sequence"),
        Session("video-gallery-session"),
        Video("video-gallery-video"),
        Ad("video-gallery-ad"),
        Screen("video-gallery-screen");

        fun getValue() = value
    }

    /**
     * Returns null when the key is absent, and otherwise whatever the parser yields for the stored
     * string.
     */
    private fun <T : Any> readJson(key: String, clazz: Class<T>): T? =
        preferences.getString(key, null)
            ?.let { jsonParser.fromJson(clazz, it) }

    /**
     * The cast to T is unchecked, so callers must ask for a type matching the key, such as Long
     * for Sequence or Session? for Session. A mismatch fails only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(type: StorageKey) =
        when (type) {
            StorageKey.Sequence -> {
                // A sequence that was never stored reads as 0.
                preferences.getLong(StorageKey.Sequence.getValue(), 0)
            }
            StorageKey.Session -> {
                readJson(StorageKey.Session.getValue(), Session::class.java)
            }
            StorageKey.Video -> {
                readJson(StorageKey.Video.getValue(), Video::class.java)
            }
            StorageKey.Ad -> {
                readJson(StorageKey.Ad.getValue(), Ads::class.java)
            }
            StorageKey.Screen -> {
                readJson(StorageKey.Screen.getValue(), Screen::class.java)
            }
        } as T

    /**
     * Sequence is deliberately not removed, so its value survives a clear, and apply writes the
     * removals in the background.
     */
    fun clear() =
        with(preferences.edit()) {
            remove(StorageKey.Session.getValue())
            remove(StorageKey.Video.getValue())
            remove(StorageKey.Ad.getValue())
            remove(StorageKey.Screen.getValue())
            apply()
        }

    /**
     * Persists [data] in shared preferences under corresponding [StorageKey]
     * Data is persisted only if valid type is passed, such type is defined
     * in [StorageKey] enum
     * Handled types:
     * - [Long] as [StorageKey.Sequence]
     * - [Session] as [StorageKey.Session]
     * - [Video] as [StorageKey.Video]
     * - [Ads] as [StorageKey.Ad]
     * - [Screen] as [StorageKey.Screen]
     */
    fun <T> put(data: T) {
        // A null value writes nothing. A value of an unhandled type, such as Int 5 rather than
        // Long 5, opens an editor but changes nothing.
        data?.also {
            val editor = preferences.edit()
            when (it) {
                is Long -> editor.putLong(StorageKey.Sequence.getValue(), it)
                is Session -> editor.putString(StorageKey.Session.getValue(), jsonParser.toJson(Session::class.java, it))
                is Video -> editor.putString(StorageKey.Video.getValue(), jsonParser.toJson(Video::class.java, it))
                is Ads -> editor.putString(StorageKey.Ad.getValue(), jsonParser.toJson(Ads::class.java, it))
                is Screen -> editor.putString(StorageKey.Screen.getValue(), jsonParser.toJson(Screen::class.java, it))
            }
            // apply updates the in-memory preferences at once, so a following get sees the value
            // even while the disk write is still pending.
            editor.apply()
        }
    }
}
