/*
 * Binds the session types. SessionImpl serves Session once per FelisScope, TimeSummaryImpl serves
 * SessionTimeTracker, and SessionMigrator joins the set of PrefsMigration.
 */
package com.ixtenix.felis.core.di2

import com.ixtenix.felis.base.loader.di.annotation.FelisScope
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.core.session.TimeSummaryImpl
import com.ixtenix.felis.core.session2.SessionImpl
import com.ixtenix.felis.core.session2.SessionMigrator
import com.ixtenix.felis.core.session2.SessionTimeTracker
import com.ixtenix.felis.core.util2.PrefsMigration
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoSet

@Module
interface SessionModule {

    @Binds
    @FelisScope
    fun bindSession(session: SessionImpl): Session

    /**
     * No scope here, so each injection gets a new TimeSummaryImpl unless that class declares its
     * own scope.
     */
    @Binds
    fun bindTimeSummary(timeSummary: TimeSummaryImpl): SessionTimeTracker

    /**
     * IntoSet adds SessionMigrator to the multibound Set<PrefsMigration>, alongside contributions
     * from other modules.
     */
    @Binds
    @IntoSet
    fun bindSessionPrefsMigration(sessionPrefsMigration: SessionMigrator): PrefsMigration
}
