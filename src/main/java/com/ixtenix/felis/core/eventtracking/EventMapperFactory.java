/*
 * Supplies EventMapper by wrapping a JsonParser in DoubleCheck.lazy over an InstanceFactory. The
 * parser is still fetched from its provider at get() time, so the Lazy holds an instance that is
 * already built. Each get() returns a new EventMapper.
 */
package com.ixtenix.felis.core.eventtracking;

import com.ixtenix.felis.core.networking.util.JsonParser;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds EventMapper; the parser is handed on lazily.
 */
public final class EventMapperFactory implements Factory<EventMapper> {
  private final Provider<JsonParser> jsonParserProvider;

  public EventMapperFactory(Provider<JsonParser> jsonParserProvider) {
    this.jsonParserProvider = jsonParserProvider;
  }

  @Override
  public EventMapper get() {
    return newInstanceFrom(jsonParserProvider.get());
  }

  public static EventMapperFactory create(Provider<JsonParser> jsonParserProvider) {
    return new EventMapperFactory(jsonParserProvider);
  }

  public static EventMapper newInstanceFrom(final JsonParser jsonParser) {
    // The Lazy's get() returns this same parser every time.
    return new EventMapper(DoubleCheck.lazy(InstanceFactory.create(jsonParser)));
  }
}
