/*
 * Exposes HeartbeatApi by having the injected Retrofit generate an implementation of the
 * interface; unscoped, so each injection calls create again.
 */
package com.ixtenix.felis.core.di2

import com.ixtenix.felis.core.heartbeat.HeartbeatApi

import dagger.Module
import dagger.Provides

import retrofit2.Retrofit

@Module
interface HeartbeatModule {

    companion object {

        @Provides
        fun provideHeartbeatApi(retrofit: Retrofit): HeartbeatApi {
            return retrofit.create(HeartbeatApi::class.java)
        }
    }
}
