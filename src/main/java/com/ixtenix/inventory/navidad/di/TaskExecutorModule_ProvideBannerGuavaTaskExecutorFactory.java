/*
 * Supplies a TaskExecutorService from TaskExecutorModule's no-argument banner method. The factory
 * is stateless, is handed out as one static instance, and rejects a null executor.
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
 * Dagger factory of {@link TaskExecutorModule#provideBannerGuavaTaskExecutor}.
 */
@SuppressWarnings("unused")
public final class TaskExecutorModule_ProvideBannerGuavaTaskExecutorFactory implements Factory<TaskExecutorService> {
  /**
   * Shared by every caller of create(), since there is no per-instance state.
   */
  private static final TaskExecutorModule_ProvideBannerGuavaTaskExecutorFactory INSTANCE = new TaskExecutorModule_ProvideBannerGuavaTaskExecutorFactory();

  /**
   * Calls the module method on each invocation and keeps nothing between calls.
   */
  @Override
  public TaskExecutorService get() {
    return provideBannerGuavaTaskExecutor();
  }

  public static TaskExecutorModule_ProvideBannerGuavaTaskExecutorFactory create() {
    return INSTANCE;
  }

  public static TaskExecutorService provideBannerGuavaTaskExecutor() {
    // A null result from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(TaskExecutorModule.provideBannerGuavaTaskExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
