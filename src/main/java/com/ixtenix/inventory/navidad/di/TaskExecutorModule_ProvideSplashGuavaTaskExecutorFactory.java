/*
 * Hands Dagger the TaskExecutorService built by TaskExecutorModule.provideSplashGuavaTaskExecutor.
 * One stateless factory object is shared through create, and get runs the static module method and
 * refuses a null result.
 */
package com.ixtenix.inventory.navidad.di;

import com.ixtenix.inventory.navidad.core.common.GuavaTaskExecutor;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorName;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import dagger.Provides;
import javax.inject.Named;
import javax.inject.Singleton;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory of {@link TaskExecutorModule#provideSplashGuavaTaskExecutor}.
 */
@SuppressWarnings("unused")
public final class TaskExecutorModule_ProvideSplashGuavaTaskExecutorFactory implements Factory<TaskExecutorService> {
  /**
   * Has no fields, so one object serves every caller of create.
   */
  private static final TaskExecutorModule_ProvideSplashGuavaTaskExecutorFactory INSTANCE = new TaskExecutorModule_ProvideSplashGuavaTaskExecutorFactory();

  /**
   * Nothing is cached here: each call runs the module method again, so sharing of the executor is
   * decided by TaskExecutorModule.
   */
  @Override
  public TaskExecutorService get() {
    return provideSplashGuavaTaskExecutor();
  }

  public static TaskExecutorModule_ProvideSplashGuavaTaskExecutorFactory create() {
    return INSTANCE;
  }

  /**
   * Callable without a factory object. If the module returns null, checkNotNull throws
   * NullPointerException with this message.
   */
  public static TaskExecutorService provideSplashGuavaTaskExecutor() {
    return Preconditions.checkNotNull(TaskExecutorModule.provideSplashGuavaTaskExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
