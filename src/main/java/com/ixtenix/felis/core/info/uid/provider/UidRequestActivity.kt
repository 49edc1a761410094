/*
 * Launches a wrapped Intent for result and reports the outcome to the injected
 * ActivityResultAwaiter under the request code passed in the extras. onCreate requires both
 * ARG_INTENT and ARG_REQ_CODE and schedules a timeout before launching. A result, a back press, a
 * launch failure or the timeout each report to the awaiter by request code. onDestroy then calls
 * completeWithoutResult, so the awaiter hears about the request even when no other path ran.
 */
package com.ixtenix.felis.core.info.uid.provider

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.activity.result.ActivityResultAwaiter
import com.ixtenix.felis.core.di.FelisCoreComponent
import com.ixtenix.felis.core.logger.LogMarker
import javax.inject.Inject

class UidRequestActivity : Activity() {

    private val logger = logger()

    /**
     * -1 marks an unset code, and onCreate rejects it.
     */
    private var requestCode: Int = -1

    private val handler = Handler()

    @Inject
    lateinit var requestActivitiesHandler: ActivityResultAwaiter

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // This is reported before finish(), so onDestroy's completeWithoutResult comes after the
        // real result.
        requestActivitiesHandler.complete(requestCode, resultCode, data)
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()

        requestActivitiesHandler.cancel(requestCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FelisCoreComponent.instance.inject(this)

        val intent = intent.getParcelableExtra<Intent>(ARG_INTENT)
                ?: error("ARG_INTENT is missing")
        // this.intent is needed because the local val named intent shadows the activity's own
        // intent.
        requestCode = this.intent.getIntExtra(ARG_REQ_CODE, -1)
        check(requestCode != -1) { "ARG_REQ_CODE is missing" }

        // If no result arrives within TIMEOUT_MS (2500 ms), TimeoutRunnable closes both the
        // launched activity and this one.
        handler.postDelayed(TimeoutRunnable(requestCode), TIMEOUT_MS)

        logger.debug(LogMarker.uid, "StartActivityForResult -> request code: $requestCode, intent: '$intent'")
        try {
            startActivityForResult(intent, requestCode)
        } catch (e: Throwable) {
            logger.error("Starting activity failed", e)
            requestActivitiesHandler.completeWithError(requestCode, e)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        handler.removeCallbacksAndMessages(null)
        requestActivitiesHandler.completeWithoutResult(requestCode)
    }

    // Gives up on the request when no result arrives in time
    inner class TimeoutRunnable(private val requestCode: Int) : Runnable {
        override fun run() {
            finishActivity(requestCode)
            finish()

            requestActivitiesHandler.timeout(requestCode)
        }
    }

    companion object {
        const val ARG_INTENT = "argIntent"
        const val ARG_REQ_CODE = "argReqCode"
        const val TIMEOUT_MS = 2500L
    }
}
