/*
 * Wraps a Moshi provider so that each get() builds a new MoshiJsonParser around whatever Moshi
 * instance the provider returns at that moment.
 */
package com.ixtenix.felis.core.json;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SerializerFactory implements Factory<MoshiJsonParser> {
  private final Provider<Moshi> moshiProvider;

  public SerializerFactory(Provider<Moshi> moshiProvider) {
    this.moshiProvider = moshiProvider;
  }

  public static MoshiJsonParser newSerializer(Moshi moshi) {
    return new MoshiJsonParser(moshi);
  }

  /**
   * Only the provider is stored here; no Moshi is resolved until get() is called.
   */
  public static SerializerFactory create(Provider<Moshi> moshiProvider) {
    return new SerializerFactory(moshiProvider);
  }

  @Override
  public MoshiJsonParser get() {
    return newSerializer(moshiProvider.get());
  }
}
