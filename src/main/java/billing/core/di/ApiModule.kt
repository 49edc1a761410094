/*
 * Provides the verification API built by the injected Retrofit; because it is unscoped, each
 * injection builds a new implementation.
 */
package billing.core.di

import receipt.api.VerificationApi

import dagger.Module
import dagger.Provides

import retrofit2.Retrofit

@Module
internal interface ApiModule {

    companion object ApiProviders {

        @Provides
        fun provideVerificationApi(retrofit: Retrofit): VerificationApi {
            return retrofit.create(VerificationApi::class.java)
        }
    }
}
