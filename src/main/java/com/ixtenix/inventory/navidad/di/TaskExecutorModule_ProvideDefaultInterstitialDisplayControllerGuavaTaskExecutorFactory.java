/*
 * Hands Dagger the TaskExecutorService built by
 * TaskExecutorModule.provideDefaultInterstitialDisplayControllerGuavaTaskExecutor. One stateless
 * factory object is shared through create, and each get call runs the static module method and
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
 * Dagger factory of {@link TaskExecutorModule#provideDefaultInterstitialDisplayControllerGuavaTaskExecutor}.
 */
@SuppressWarnings("unused")
public final class TaskExecutorModule_ProvideDefaultInterstitialDisplayControllerGuavaTaskExecutorFactory implements Factory<TaskExecutorService> {
  /**
   * Has no fields of its own, so this single object can serve every caller of create.
   */
  private static final TaskExecutorModule_ProvideDefaultInterstitialDisplayControllerGuavaTaskExecutorFactory INSTANCE = new TaskExecutorModule_ProvideDefaultInterstitialDisplayControllerGuavaTaskExecutorFactory();

  /**
   * Nothing is cached here: each call runs the module method again, so whether callers share one
   * executor is decided by TaskExecutorModule.
   */
  @Override
  public TaskExecutorService get() {
    return provideDefaultInterstitialDisplayControllerGuavaTaskExecutor();
  }

  public static TaskExecutorModule_ProvideDefaultInterstitialDisplayControllerGuavaTaskExecutorFactory create() {
    return INSTANCE;
  }

  /**
   * Callable without a factory object. If the module returns null, checkNotNull throws
   * NullPointerException with this message rather than passing the null on.
   */
  public static TaskExecutorService provideDefaultInterstitialDisplayControllerGuavaTaskExecutor() {
    return Preconditions.checkNotNull(TaskExecutorModule.provideDefaultInterstitialDisplayControllerGuavaTaskExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
