/*
 * Supplies a TaskExecutorService from TaskExecutorModule's no-argument adjustable banner selector
 * controller method. The factory has no fields beyond its one static instance, and each result
 * passes a null check.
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
 * Dagger factory of {@link TaskExecutorModule#provideAdjustableBannerSelectorControllerGuavaTaskExecutor}.
 */
@SuppressWarnings("unused")
public final class TaskExecutorModule_ProvideAdjustableBannerSelectorControllerGuavaTaskExecutorFactory implements Factory<TaskExecutorService> {
  /**
   * A single instance serves all callers because nothing in the factory varies.
   */
  private static final TaskExecutorModule_ProvideAdjustableBannerSelectorControllerGuavaTaskExecutorFactory INSTANCE = new TaskExecutorModule_ProvideAdjustableBannerSelectorControllerGuavaTaskExecutorFactory();

  /**
   * The module method runs again on every call; no executor is cached in this class.
   */
  @Override
  public TaskExecutorService get() {
    return provideAdjustableBannerSelectorControllerGuavaTaskExecutor();
  }

  public static TaskExecutorModule_ProvideAdjustableBannerSelectorControllerGuavaTaskExecutorFactory create() {
    return INSTANCE;
  }

  public static TaskExecutorService provideAdjustableBannerSelectorControllerGuavaTaskExecutor() {
    // checkNotNull returns the executor unchanged, or throws NullPointerException with this
    // message when the module returns null.
    return Preconditions.checkNotNull(TaskExecutorModule.provideAdjustableBannerSelectorControllerGuavaTaskExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
