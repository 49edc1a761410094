/*
 * Opens a URI with an ACTION_VIEW intent and hands the case where no app can handle it to a
 * callback object. Both open methods catch ActivityNotFoundException and call an
 * OnFailToOpenIntent, whose default shows a long toast. The for-result variant also calls an
 * AfterSuccessfulIntentOpen hook, a no-op by default, once the launch returns without throwing.
 * buildBrowserIntent only builds the intent and never starts it.
 */
package com.ixtenix.talkingfriends.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.ixtenix.talkingfriends.R

object IntentUtils {

    /**
     * Uri.parse does no validation, so a malformed url still produces an intent.
     */
    fun buildBrowserIntent(url: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setData(Uri.parse(url))
        return intent
    }

    @JvmStatic
    @JvmOverloads
    fun openUrlInBrowser(
        context: Context,
        uri: Uri,
        onFail: OnFailToOpenIntent = OnFailToOpenIntent.Default(context)
    ) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            onFail()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun openUrlInBrowserForResult(
        activity: Activity,
        uri: Uri,
        requestCode: Int,
        onFail: OnFailToOpenIntent = OnFailToOpenIntent.Default(activity),
        afterSuccess: AfterSuccessfulIntentOpen = AfterSuccessfulIntentOpen.Default()
    ) {
        try {
            activity.startActivityForResult(Intent(Intent.ACTION_VIEW, uri), requestCode)
            // Runs only if startActivityForResult did not throw, so at most one of afterSuccess
            // and onFail runs per call.
            afterSuccess()
        } catch (e: ActivityNotFoundException) {
            onFail()
        }
    }

    /**
     * The operator invoke lets callers run an instance as onFail(), like a function.
     */
    interface OnFailToOpenIntent {
        operator fun invoke()

        class Default(val context: Context) : OnFailToOpenIntent {
            override fun invoke() {
                Toast.makeText(context, R.string.no_browser_installed, Toast.LENGTH_LONG).show()
            }
        }
    }

    interface AfterSuccessfulIntentOpen {
        operator fun invoke()

        class Default : AfterSuccessfulIntentOpen {
            override fun invoke() {}
        }
    }
}
