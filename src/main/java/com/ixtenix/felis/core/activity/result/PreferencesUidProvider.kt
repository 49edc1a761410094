/*
 * Keeps the UID as a string under a fixed key in the injected preferences. Lazy defers getting the
 * preferences until the first read or write. The class does not implement UidProvider.
 */
package com.ixtenix.felis.core.activity.result

import android.content.SharedPreferences
import androidx.core.content.edit
import com.ixtenix.felis.base.utils.logger
import com.ixtenix.felis.core.inject.qualifiers.PreferencesQualifier
import com.ixtenix.felis.core.logger.LogMarker
import dagger.Lazy
import javax.inject.Inject
import org.slf4j.Logger

class PreferencesUidProvider @Inject constructor(
    @PreferencesQualifier private val preferences: Lazy<SharedPreferences>,
) {

    private val logger: Logger = logger()

    fun getUid(): String? {
        return preferences.get().getString(uidKey, null)?.also { uid ->
            logger.info(LogMarker.uid, "UID retrieved from preferences: '$uid'")
        }
    }

    fun saveUid(uid: String) {
        // edit with its default commit=false applies the change, so the disk write happens in the
        // background.
        preferences.get().edit {
            putString(uidKey, uid)
        }

        logger.debug(LogMarker.uid, "UID saved to preferences: '$uid'")
    }

    companion object {

        const val uidKey = "PreferencesUidProvider.uid"
    }
}
