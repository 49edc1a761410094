package work.scheduler

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.workDataOf
import com.ixtenix.felis.billing.core.worker.ConfirmationBackgroundWorker
import org.junit.Assert.assertEquals
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WorkSchedulerTest {

    companion object {
        /**
         * Robolectric runs every test class in one process, and WorkManager is started once a
         * process: forget the one an earlier class's Application started, so that this class's
         * Application (its billing, at the start) starts its own.
         */
        @JvmStatic
        @BeforeClass
        fun freshWorkManager() {
            // This runs before the class's tests build their Application, so the Application's
            // start sees no WorkManager and makes one.
            WorkManagerImpl.setDelegate(null)
        }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * get() blocks until the query on WorkManager's database returns.
     */
    private fun infos(name: String) = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get()

    /**
     * Job 8: the scheduler the billing workers call, on the WorkManager the Application's start
     * set up: a unique network request replaces the pending one of the same name and waits for a
     * network; it is cancelled by its name or by its tag.
     */
    @Test
    fun uniqueNetworkRequestsReplaceEachOtherAndAreCancelledByNameOrTag() {
        WorkScheduler.enqueueUniqueNetworkRequest<ConfirmationBackgroundWorker>(app, "confirm-a", null, ExistingWorkPolicy.REPLACE, workDataOf("n" to 1))
        WorkScheduler.enqueueUniqueNetworkRequest<ConfirmationBackgroundWorker>(app, "confirm-a", null, ExistingWorkPolicy.REPLACE, workDataOf("n" to 2))
        // Only this request carries the tag "verify"; the confirm-a requests have none.
        WorkScheduler.enqueueUniqueNetworkRequest<ConfirmationBackgroundWorker>(app, "verify-b", "verify", ExistingWorkPolicy.REPLACE, workDataOf("n" to 3))

        // REPLACE cancelled the first confirm-a request. It can still be listed under the name,
        // hence the filter for ENQUEUED.
        val pending = infos("confirm-a").filter { it.state == WorkInfo.State.ENQUEUED }
        assertEquals(1, pending.size)
        // WorkManager's database is read off the main thread
        val spec = Executors.newSingleThreadExecutor().submit(Callable {
            (WorkManager.getInstance(app) as WorkManagerImpl).workDatabase.workSpecDao().getWorkSpec(pending[0].id.toString())!!
        }).get()
        // The request waits for any connected network, not an unmetered one.
        assertEquals(NetworkType.CONNECTED, spec.constraints.requiredNetworkType)

        WorkScheduler.cancelUniqueWork2(app, "confirm-a")
        // Cancelling by tag reaches verify-b even though its unique name is different.
        WorkScheduler.cancelAllWorkByTag2(app, "verify")

        // The filter by id picks the request that was pending, apart from the one replaced
        // earlier.
        assertEquals(listOf(WorkInfo.State.CANCELLED), infos("confirm-a").filter { it.id == pending[0].id }.map { it.state })
        assertEquals(listOf(WorkInfo.State.CANCELLED), infos("verify-b").map { it.state })
    }
}
