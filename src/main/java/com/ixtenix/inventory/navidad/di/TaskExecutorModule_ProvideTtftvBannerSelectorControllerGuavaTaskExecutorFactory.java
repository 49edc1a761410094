/*
 * Hands Dagger the TaskExecutorService built by
 * TaskExecutorModule.provideTtftvBannerSelectorControllerGuavaTaskExecutor. One stateless factory
 * object is shared through create, and each get call runs the static module method and refuses a
 * null result.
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
 * Dagger factory of {@link TaskExecutorModule#provideTtftvBannerSelectorControllerGuavaTaskExecutor}.
 */
@SuppressWarnings("unused")
public final class TaskExecutorModule_ProvideTtftvBannerSelectorControllerGuavaTaskExecutorFactory implements Factory<TaskExecutorService> {
  /**
   * Has no fields of its own, so one object serves every caller of create.
   */
  private static final TaskExecutorModule_ProvideTtftvBannerSelectorControllerGuavaTaskExecutorFactory INSTANCE = new TaskExecutorModule_ProvideTtftvBannerSelectorControllerGuavaTaskExecutorFactory();

  /**
   * Nothing is cached here: each call runs the module method again, so whether callers share one
   * executor is decided by TaskExecutorModule.
   */
  @Override
  public TaskExecutorService get() {
    return provideTtftvBannerSelectorControllerGuavaTaskExecutor();
  }

  public static TaskExecutorModule_ProvideTtftvBannerSelectorControllerGuavaTaskExecutorFactory create() {
    return INSTANCE;
  }

  /**
   * Callable without a factory object. If the module returns null, checkNotNull throws
   * NullPointerException with this message instead of returning it.
   */
  public static TaskExecutorService provideTtftvBannerSelectorControllerGuavaTaskExecutor() {
    return Preconditions.checkNotNull(TaskExecutorModule.provideTtftvBannerSelectorControllerGuavaTaskExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
