/*
 * Supplies a TaskExecutorService from TaskExecutorModule's no-argument adjustable banner display
 * controller method. The factory is stateless, is shared through one static instance, and
 * null-checks every executor it returns.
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
 * Dagger factory of {@link TaskExecutorModule#provideAdjustableBannerDisplayControllerGuavaTaskExecutor}.
 */
@SuppressWarnings("unused")
public final class TaskExecutorModule_ProvideAdjustableBannerDisplayControllerGuavaTaskExecutorFactory implements Factory<TaskExecutorService> {
  /**
   * Shared by every create() call, since the factory holds no state.
   */
  private static final TaskExecutorModule_ProvideAdjustableBannerDisplayControllerGuavaTaskExecutorFactory INSTANCE = new TaskExecutorModule_ProvideAdjustableBannerDisplayControllerGuavaTaskExecutorFactory();

  /**
   * Each call goes back to the module method; this class keeps no executor of its own.
   */
  @Override
  public TaskExecutorService get() {
    return provideAdjustableBannerDisplayControllerGuavaTaskExecutor();
  }

  public static TaskExecutorModule_ProvideAdjustableBannerDisplayControllerGuavaTaskExecutorFactory create() {
    return INSTANCE;
  }

  public static TaskExecutorService provideAdjustableBannerDisplayControllerGuavaTaskExecutor() {
    // A null executor from the module causes NullPointerException with this message.
    return Preconditions.checkNotNull(TaskExecutorModule.provideAdjustableBannerDisplayControllerGuavaTaskExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
