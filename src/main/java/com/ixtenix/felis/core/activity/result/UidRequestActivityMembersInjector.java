/*
 * Injects an ActivityResultAwaiter into the requestActivitiesHandler field of an existing
 * UidRequestActivity. injectMembers takes one value from the stored provider and passes it to
 * injectRepository, which assigns the field.
 */
package com.ixtenix.felis.core.activity.result;

import com.ixtenix.felis.core.info.uid.provider.UidRequestActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UidRequestActivityMembersInjector implements MembersInjector<UidRequestActivity> {
  private final Provider<ActivityResultAwaiter> repositoryProvider;

  public UidRequestActivityMembersInjector(
      Provider<ActivityResultAwaiter> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<UidRequestActivity> create(
      Provider<ActivityResultAwaiter> repositoryProvider) {
    return new UidRequestActivityMembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(UidRequestActivity instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(UidRequestActivity instance,
      ActivityResultAwaiter repository) {
    // The activity must already be constructed, since this is a plain field write on it. Any value
    // already held in the field is replaced.
    instance.requestActivitiesHandler = repository;
  }
}
