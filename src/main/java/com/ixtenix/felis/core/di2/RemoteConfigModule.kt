/*
 * Supplies remote config. Retrofit builds the RemoteConfigApi. RemoteConfigImpl is bound as the
 * Felis-scoped Config, and RemoteConfigRepositoryImpl as the scoped repository. The metadata
 * binding is left without a scope.
 */
package com.ixtenix.felis.core.di2

import com.ixtenix.felis.base.loader.di.annotation.FelisScope
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.RemoteConfigRepository
import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl
import com.ixtenix.felis.core.remoteconfig.RemoteConfigApi
import com.ixtenix.felis.core.remoteconfig.RemoteConfigImpl
import com.ixtenix.felis.core.remoteconfig.RemoteConfigMetadata
import com.ixtenix.felis.core.remoteconfig.SharedPrefsRemoteConfigMetadata
import dagger.Binds
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
abstract class RemoteConfigModule {
    @Module
    companion object {
        @Provides
        @JvmStatic
        fun provideRemoteConfigApi(retrofit: Retrofit): RemoteConfigApi = retrofit.create(RemoteConfigApi::class.java)
    }

    @FelisScope
    @Binds
    abstract fun bindConfig(remoteConfig: RemoteConfigImpl): Config

    @FelisScope
    @Binds
    abstract fun bindRemoteConfigRepository(remoteConfigRepository: RemoteConfigRepositoryImpl): RemoteConfigRepository

    /**
     * Carries no scope here, unlike the two bindings above.
     */
    @Binds
    abstract fun bindRemoteConfigMetadata(remoteConfigMetadata: SharedPrefsRemoteConfigMetadata): RemoteConfigMetadata
}
