/*
 * Dagger module that binds the Navigation interface to NavigationImpl, so injecting Navigation
 * supplies that implementation.
 */
package com.ixtenix.felis.navigation.component

import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.navigation.impl.NavigationImpl
import dagger.Binds
import dagger.Module

@Module
internal interface NavigationModule {

    @Binds
    fun bindNavigation(navigation: NavigationImpl): Navigation
}
