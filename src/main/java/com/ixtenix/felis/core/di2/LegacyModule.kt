/*
 * Re-exposes each service held by LegacyDependencies as its own binding, so consumers can inject
 * AccountManager, AgeGate and the others directly instead of the whole container. Every provider
 * only reads a property and creates nothing. The providers carry no scope, so each injection
 * repeats the read.
 */
package com.ixtenix.felis.core.di2

import com.ixtenix.felis.legacy.AccountManager
import com.ixtenix.felis.legacy.AgeGate
import com.ixtenix.felis.legacy.CountryManager
import com.ixtenix.felis.legacy.DisplayObstructions
import com.ixtenix.felis.legacy.LegacyDependencies
import com.ixtenix.felis.legacy.PaidUserAcquisitionTracker
import com.ixtenix.felis.legacy.PushNotifications

import dagger.Module
import dagger.Provides

/**
 * A plain class module with a no-argument constructor, so Dagger can create the module instance
 * itself and call its instance methods.
 */
@Module
class LegacyModule {
    @Provides fun provideAccountManager(legacyDependencies: LegacyDependencies): AccountManager {
        return legacyDependencies.accountManager
    }

    @Provides fun provideAgeGate(legacyDependencies: LegacyDependencies): AgeGate {
        return legacyDependencies.ageGate
    }

    @Provides fun provideCountryManager(legacyDependencies: LegacyDependencies): CountryManager {
        return legacyDependencies.countryManager
    }

    @Provides fun provideDisplayObstructions(legacyDependencies: LegacyDependencies): DisplayObstructions {
        return legacyDependencies.displayObstructions
    }

    @Provides fun providePaidUserAcquisitionTracker(legacyDependencies: LegacyDependencies): PaidUserAcquisitionTracker {
        return legacyDependencies.paidUserAcquisitionTracker
    }

    @Provides fun providePushNotifications(legacyDependencies: LegacyDependencies): PushNotifications {
        return legacyDependencies.pushNotifications
    }
}
