/*
 * Supplies a TaskExecutorService from TaskExecutorModule's no-argument default banner display
 * controller method. The factory is stateless, is reused through one static instance, and
 * null-checks each executor it hands out.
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
 * Dagger factory of {@link TaskExecutorModule#provideDefaultBannerDisplayControllerGuavaTaskExecutor}.
 */
@SuppressWarnings("unused")
public final class TaskExecutorModule_ProvideDefaultBannerDisplayControllerGuavaTaskExecutorFactory implements Factory<TaskExecutorService> {
  /**
   * One object is reused for every create() call because the factory carries no fields.
   */
  private static final TaskExecutorModule_ProvideDefaultBannerDisplayControllerGuavaTaskExecutorFactory INSTANCE = new TaskExecutorModule_ProvideDefaultBannerDisplayControllerGuavaTaskExecutorFactory();

  /**
   * Every call re-runs the module method; this class stores no executor.
   */
  @Override
  public TaskExecutorService get() {
    return provideDefaultBannerDisplayControllerGuavaTaskExecutor();
  }

  public static TaskExecutorModule_ProvideDefaultBannerDisplayControllerGuavaTaskExecutorFactory create() {
    return INSTANCE;
  }

  public static TaskExecutorService provideDefaultBannerDisplayControllerGuavaTaskExecutor() {
    // A non-null executor is returned as is; a null one throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(TaskExecutorModule.provideDefaultBannerDisplayControllerGuavaTaskExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
