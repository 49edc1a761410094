/*
 * Supplies a TaskExecutorService from TaskExecutorModule's no-argument default banner selector
 * controller method. The factory has no state, is shared through one static instance, and each
 * returned executor must pass a null check.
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
 * Dagger factory of {@link TaskExecutorModule#provideDefaultBannerSelectorControllerGuavaTaskExecutor}.
 */
@SuppressWarnings("unused")
public final class TaskExecutorModule_ProvideDefaultBannerSelectorControllerGuavaTaskExecutorFactory implements Factory<TaskExecutorService> {
  /**
   * Reused by every create() call, since there is nothing per-instance to keep apart.
   */
  private static final TaskExecutorModule_ProvideDefaultBannerSelectorControllerGuavaTaskExecutorFactory INSTANCE = new TaskExecutorModule_ProvideDefaultBannerSelectorControllerGuavaTaskExecutorFactory();

  /**
   * Goes back to the module method on each call; whether the executor is shared depends on that
   * method alone.
   */
  @Override
  public TaskExecutorService get() {
    return provideDefaultBannerSelectorControllerGuavaTaskExecutor();
  }

  public static TaskExecutorModule_ProvideDefaultBannerSelectorControllerGuavaTaskExecutorFactory create() {
    return INSTANCE;
  }

  public static TaskExecutorService provideDefaultBannerSelectorControllerGuavaTaskExecutor() {
    // checkNotNull throws NullPointerException with this message when the module returns null and
    // otherwise returns the executor unchanged.
    return Preconditions.checkNotNull(TaskExecutorModule.provideDefaultBannerSelectorControllerGuavaTaskExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
