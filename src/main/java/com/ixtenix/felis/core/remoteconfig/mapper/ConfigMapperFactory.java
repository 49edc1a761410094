/*
 * create() hands out the one shared INSTANCE, since the factory holds no providers. Sharing the
 * factory does not share mappers.
 */
package com.ixtenix.felis.core.remoteconfig.mapper;

import com.ixtenix.felis.core.config.mapper.RemoteConfigMapper;

import dagger.internal.Factory;

/**
 * RemoteConfigMapper has no dependencies; every get() builds a new one.
 */
public final class ConfigMapperFactory implements Factory<RemoteConfigMapper> {
  private static final ConfigMapperFactory INSTANCE = new ConfigMapperFactory();

  @Override
  public RemoteConfigMapper get() {
    return newInstance();
  }

  public static ConfigMapperFactory create() {
    return INSTANCE;
  }

  public static RemoteConfigMapper newInstance() {
    return new RemoteConfigMapper();
  }
}
