/*
 * Supplies AnalyticsRepositoryImpl by fetching the O7AnalyticsEventsDao and EventSender from their
 * providers and calling the constructor. Each get() makes a new repository. The pending-session
 * flag lives in the repository, so a mark set through one instance is not seen by another. Sharing
 * one instance relies on the scoping applied where this factory is wired.
 */
package com.ixtenix.felis.core.eventtracking.sending.sender;

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the events repository over the DAO and the sender.
 */
public final class AnalyticsRepositoryImplFactory implements Factory<AnalyticsRepositoryImpl> {
  private final Provider<O7AnalyticsEventsDao> daoProvider;
  private final Provider<EventSender> eventSenderProvider;

  public AnalyticsRepositoryImplFactory(Provider<O7AnalyticsEventsDao> daoProvider, Provider<EventSender> eventSenderProvider) {
    this.daoProvider = daoProvider;
    this.eventSenderProvider = eventSenderProvider;
  }

  @Override
  public AnalyticsRepositoryImpl get() {
    return newInstance(daoProvider.get(), eventSenderProvider.get());
  }

  public static AnalyticsRepositoryImplFactory create(Provider<O7AnalyticsEventsDao> daoProvider, Provider<EventSender> eventSenderProvider) {
    return new AnalyticsRepositoryImplFactory(daoProvider, eventSenderProvider);
  }

  public static AnalyticsRepositoryImpl newInstance(O7AnalyticsEventsDao dao, EventSender eventSender) {
    return new AnalyticsRepositoryImpl(dao, eventSender);
  }
}
