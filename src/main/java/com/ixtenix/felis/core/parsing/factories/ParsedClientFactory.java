/*
 * Supplies O7AnalyticsUpgrade objects to Dagger from an AnalyticsStorage and a JsonParser. get()
 * resolves the storage immediately but hands the parser over as a Lazy, then passes both to
 * newInstance, which calls the constructor.
 */
package com.ixtenix.felis.core.parsing.factories;

import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ParsedClientFactory implements Factory<O7AnalyticsUpgrade> {
   private final Provider<AnalyticsStorage> appStorageProvider;

   private final Provider<JsonParser> parserProvider;

   public ParsedClientFactory(Provider<AnalyticsStorage> appStorageProvider,
                              Provider<JsonParser> parserProvider) {
      this.appStorageProvider = appStorageProvider;
      this.parserProvider = parserProvider;
   }

   @Override
   public O7AnalyticsUpgrade get() {
      // DoubleCheck.lazy wraps the parser provider, so no JsonParser is obtained until the new
      // object first calls Lazy.get(). That first result is then reused by this Lazy, and each
      // get() call makes its own wrapper.
      return newInstance(appStorageProvider.get(),
          DoubleCheck.lazy(parserProvider));
   }

   public static ParsedClientFactory create(
       Provider<AnalyticsStorage> appStorageProvider,
       Provider<JsonParser> parserProvider) {
      return new ParsedClientFactory(appStorageProvider, parserProvider);
   }

   public static O7AnalyticsUpgrade newInstance(AnalyticsStorage appStorage,
                                                    Lazy<JsonParser> parser) {
      return new O7AnalyticsUpgrade(appStorage, parser);
   }
}
