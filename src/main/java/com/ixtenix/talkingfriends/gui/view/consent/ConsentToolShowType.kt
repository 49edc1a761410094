/*
 * Works out why the consent tool is being shown. It reads the show flags from the ConsentTool
 * instance for a context and maps them to one of three values, whose type strings become analytics
 * item IDs.
 */
package com.ixtenix.talkingfriends.gui.view.consent

import android.content.Context
import com.ixtenix.funnetworks.consent.ConsentTool
import com.ixtenix.funnetworks.consent.ConsentToolShow
import java.util.EnumSet

enum class ConsentToolShowType(val type: String) {
    Initial("initial"),
    Updated("updated"),
    Expired("expired");

    companion object {

        @JvmStatic
        fun of(context: Context): ConsentToolShowType {
            val showFlags: EnumSet<ConsentToolShow> =
                ConsentTool.getInstance(context).showConsentTool
            return fromConsentToolShowFlags(showFlags)
        }

        @JvmStatic
        fun fromConsentToolShowFlags(flags: EnumSet<ConsentToolShow>): ConsentToolShowType {
            // Order matters here: the first-time check runs before the expired check, so flags
            // that match both map to Initial. Any flag set that matches neither check maps to
            // Updated.
            return when {
                ConsentToolShow.isFirstTime(flags) -> Initial
                ConsentToolShow.isExpiredConsent(flags) -> Expired
                else -> Updated
            }
        }
    }
}
