/*
 * Lists the kinds of request signature, each tied to an Android string resource that is looked up
 * by resource id rather than held as a literal in code.
 */
package com.ixtenix.felis.core.networking.signature

import androidx.annotation.StringRes
import com.ixtenix.felis.core.R

public enum class SignatureType(@StringRes internal val resourceId: Int) {
    Iap(R.string.felis_legacy_signature_magic_iap),
    PushNotification(R.string.felis_legacy_signature_magic_push_notification),
    Event(R.string.felis_legacy_signature_magic_event),
    PlayerId(R.string.felis_legacy_signature_magic_player_id),
    Exception(R.string.felis_legacy_signature_magic_exception),
    UserSupport(R.string.felis_legacy_signature_magic_user_support),
    RemoteConfig(R.string.felis_legacy_signature_magic_remote_config),
    Ads(R.string.felis_legacy_signature_magic_ads),
    LegacyAdjuster(R.string.felis_legacy_signature_magic_legacy_adjuster),
    Heartbeat(R.string.felis_legacy_signature_magic_heartbeat),
    JwVideoGallery(R.string.felis_legacy_signature_magic_jw_video_gallery),
}
