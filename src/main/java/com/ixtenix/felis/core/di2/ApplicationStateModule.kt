/*
 * Binds AppStateImpl as ApplicationState under Felis scope, so one instance is shared within the
 * component.
 */
package com.ixtenix.felis.core.di2

import com.ixtenix.felis.base.loader.di.annotation.FelisScope
import com.ixtenix.felis.core.application.AppStateImpl
import com.ixtenix.felis.core.applicationstate.ApplicationState
import dagger.Binds
import dagger.Module

@Module
abstract class ApplicationStateModule {

    @FelisScope
    @Binds
    abstract fun bindApplicationState(appState: AppStateImpl): ApplicationState
}
