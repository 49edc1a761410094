/*
 * Groups six legacy service interfaces into one holder so they are passed together as a single
 * constructor argument.
 */
package com.ixtenix.felis.legacy

class LegacyDependencies(
    val countryManager: CountryManager,
    val ageGate: AgeGate,
    val accountManager: AccountManager,
    val pushNotifications: PushNotifications,
    val paidUserAcquisitionTracker: PaidUserAcquisitionTracker,
    val displayObstructions: DisplayObstructions
)
