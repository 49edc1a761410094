package com.ixtenix.felis.core.info

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.ixtenix.felis.core.FelisCore
import com.ixtenix.felis.core.FreshProcess
import start.GameStart
import com.ixtenix.felis.core.activity.result.ActivityResultAwaiter
import com.ixtenix.felis.core.di.FelisCoreComponent
import com.ixtenix.felis.core.info.uid.provider.UidRequestActivity
import com.ixtenix.felis.core.info.uid.share.LocalUidFileProviderActivity
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import start.AudioTrackStandIn
import java.time.Duration

/**
 * Job 5: after the Application's start has settled the UID, another app of the maker asks for it
 * the two ways the code answers: the common data content provider, and the UID intent that
 * LocalUidFileProviderActivity answers with a LocalUidFileProvider file, asked through
 * UidRequestActivity as the asking app's IntentUidReader does.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [AudioTrackStandIn::class])
class UidSharingTest {

    companion object {
        /**
         * Resets before this class's Application builds the core, and again after, for the next
         * class.
         */
        @get:ClassRule @JvmStatic val freshProcess = FreshProcess.rule()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    @Test
    fun anotherAppGetsTheUidFromTheProviderAndTheUidFile() {
        // FileProvider keeps each authority's roots from an earlier test's folders
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
        // the game comes to the front: its first activity settles the UID
        GameStart.main()
        var uid: String? = null
        // Up to 200 rounds (about 20 s of looper time) until the UID is known and the .uid file
        // exists; both are needed below.
        for (attempt in 1..200) {
            uid = FelisCore.environmentInfo.uid
            if (uid != null && java.io.File(app.filesDir, ".uid").exists()) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertNotNull(uid)

        // the content provider: the library version row, then the UID row
        app.contentResolver.query(Uri.parse("content://${app.packageName}.o7common.contentprovider/data"), null, null, null, null)!!.use {
            // Reads every row: column 0 is the row number and column 1 its value.
            val rows = generateSequence { if (it.moveToNext()) it.getInt(0) to it.getString(1) else null }.toList()
            // Exactly two rows, in this order.
            assertEquals(listOf(1 to FelisCore.environmentInfo.libraryVersion, 2 to uid), rows)
        }

        // the UID intent another app sends resolves to the file answer
        val ask = Intent("${app.packageName}.UID").setType("text/plain")
        // Resolved against the manifest, as another app's intent would be.
        assertEquals(LocalUidFileProviderActivity::class.java.name,
            app.packageManager.resolveActivity(ask, 0)!!.activityInfo.name)

        // the asking side: the awaiter the core injects starts UidRequestActivity, which starts
        // the answer for its result and hands that result back
        val awaiter: ActivityResultAwaiter = UidRequestActivity().also { FelisCoreComponent.instance.inject(it) }.requestActivitiesHandler
        // UNDISPATCHED runs awaitResult up to its first suspension right now, so
        // UidRequestActivity is already started when the next lines look for it.
        val pending = GlobalScope.async(Dispatchers.Main, CoroutineStart.UNDISPATCHED) { awaiter.awaitResult(app, Dispatchers.Main, ask) }
        shadowOf(Looper.getMainLooper()).idle()
        val requestIntent = shadowOf(app).nextStartedActivity
        assertEquals(UidRequestActivity::class.java.name, requestIntent.component!!.className)
        val request = Robolectric.buildActivity(UidRequestActivity::class.java, requestIntent).setup().get()
        val asked = shadowOf(request).nextStartedActivityForResult.intent
        // The answer activity is built from a copy of the asked intent, as the platform would
        // deliver it.
        val answer = Robolectric.buildActivity(LocalUidFileProviderActivity::class.java, Intent(asked)).setup().get()
        // Hands the answer's result code and intent to the request activity, as the platform would
        // when the answer finishes.
        shadowOf(request).receiveResult(asked, shadowOf(answer).resultCode, shadowOf(answer).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()

        // Completes only once that result has been handed back and the main looper idled.
        assertTrue(pending.isCompleted)
        val result = pending.getCompleted()
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val file = result.data!!.data!!
        assertEquals("${app.packageName}.o7uid.fileprovider", file.authority)
        // the file provider offers the UID file under that address
        app.contentResolver.query(file, null, null, null, null)!!.use {
            it.moveToFirst()
            assertEquals(".uid", it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)))
            // The file's size equals the UID's length, so it holds the UID and nothing else, one
            // byte per character.
            assertEquals(uid!!.length.toLong(), it.getLong(it.getColumnIndexOrThrow(OpenableColumns.SIZE)))
        }
    }
}
