/*
 * Holds one shared-preferences key whose stored string differs from its constant name.
 */
package com.ixtenix.talkingginger

object SharedPreferencesConstants {
    const val PUSH_SUBSCRIPTION_ASKED_FOR_OR_CHANGED = "PushSubscriptionAlreadyRewarded"
}
