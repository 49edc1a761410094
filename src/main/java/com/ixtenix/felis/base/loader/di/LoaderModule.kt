/*
 * Dagger module that binds ReflectiveLoader as the Loader, with one shared instance per FelisScope
 * component.
 */
package com.ixtenix.felis.base.loader.di

import com.ixtenix.felis.base.loader.Loader
import com.ixtenix.felis.base.loader.di.annotation.FelisScope
import dagger.Binds
import dagger.Module
import loader.impl.ReflectiveLoader

@Module
abstract class LoaderModule {

    @Binds
    @FelisScope
    internal abstract fun bindLoader(loader: ReflectiveLoader): Loader
}
