/*
 * Schedules and cancels WorkManager jobs through static helpers, and each helper holds the one
 * shared lock while it runs. enqueueUniqueNetworkRequest builds a one-time request for worker type
 * T that runs only with a connected network and retries with linear backoff. The request carries
 * the given input and optional tag and is enqueued under a unique name with the caller's conflict
 * policy. The cancel helpers remove work by tag or by unique name.
 */
package work.scheduler

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

class WorkScheduler {

    companion object {
        /**
         * PublishedApi is required because the public inline function's body, inlined into
         * callers, reads this internal field.
         */
        @PublishedApi
        @JvmField
        internal val lock = Any()

        inline fun <reified T : ListenableWorker> enqueueUniqueNetworkRequest(
            context: Context,
            uniqueWorkName: String,
            tag: String?,
            existingWorkPolicy: ExistingWorkPolicy,
            input: Data,
        ) {
            synchronized(lock) {
                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
                val requestBuilder = OneTimeWorkRequest.Builder(T::class.java)
                    .setConstraints(constraints)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                    .setInputData(input)
                // Untagged requests can't be cancelled with cancelAllWorkByTag2, only by unique
                // name.
                if (tag != null) {
                    requestBuilder.addTag(tag)
                }
                val workRequest = requestBuilder.build()
                WorkManager.getInstance(context)
                    .enqueueUniqueWork(
                        uniqueWorkName,
                        existingWorkPolicy,
                        workRequest
                    )
            }
        }

        fun cancelAllWorkByTag2(context: Context, tag: String) {
            synchronized(lock) {
                WorkManager.getInstance(context).cancelAllWorkByTag(tag)
            }
        }

        fun cancelUniqueWork2(context: Context, uniqueWorkName: String) {
            synchronized(lock) {
                WorkManager.getInstance(context).cancelUniqueWork(uniqueWorkName)
            }
        }
    }
}
