/*
 * ACRA email sender that replaces the mail body with a localized template, filled with the app
 * version name, device model, a stored user id and the crash stack trace. send stores the context
 * and report before delegating to the parent. buildAttachmentIntent reads both lateinit fields, so
 * it fails if it runs before send has set them.
 */
package crash.report

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.ixtenix.felis.errorreporting.internal.R
import org.acra.ReportField
import org.acra.config.CoreConfiguration
import org.acra.data.CrashReportData
import org.acra.sender.EmailIntentSender

class CrashEmailSender(config: CoreConfiguration) : EmailIntentSender(config) {

    lateinit var context: Context
    lateinit var errorContent: CrashReportData

    override fun buildAttachmentIntent(
        subject: String,
        body: String?,
        attachments: ArrayList<Uri>
    ): Intent {
        val sharedPrefs = context.getSharedPreferences("FelisCore", Context.MODE_PRIVATE)
        // Falls back to the literal "Null" when no uid is stored under that key.
        val uId =
            sharedPrefs.getString("PreferencesUidProvider.uid", "Null")
        val pm = context.packageManager
        val packInfo = pm.getPackageInfo(context.packageName, 0)
        // Placeholders are filled in order with version name, model, uid and stack trace; the body
        // passed in is ignored.
        val emailBody = String.format(
            context.getString(R.string.app_crashed_mail_body),
            packInfo.versionName,
            Build.MODEL,
            uId,
            errorContent.getString(ReportField.STACK_TRACE)
        )
        return super.buildAttachmentIntent(subject, emailBody, attachments)
    }

    override fun send(context: Context, errorContent: CrashReportData) {
        this.errorContent = errorContent
        this.context = context
        super.send(context, errorContent)
    }
}
