/*
 * Hands Dagger the TaskExecutorService built by
 * TaskExecutorModule.provideDefaultNativeSelectorControllerGuavaTaskExecutor. One stateless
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
 * Dagger factory of {@link TaskExecutorModule#provideDefaultNativeSelectorControllerGuavaTaskExecutor}.
 */
@SuppressWarnings("unused")
public final class TaskExecutorModule_ProvideDefaultNativeSelectorControllerGuavaTaskExecutorFactory implements Factory<TaskExecutorService> {
  /**
   * Has no fields of its own, so this single object can serve every caller of create.
   */
  private static final TaskExecutorModule_ProvideDefaultNativeSelectorControllerGuavaTaskExecutorFactory INSTANCE = new TaskExecutorModule_ProvideDefaultNativeSelectorControllerGuavaTaskExecutorFactory();

  /**
   * Nothing is cached here: each call runs the module method again, so whether callers share one
   * executor is decided by TaskExecutorModule.
   */
  @Override
  public TaskExecutorService get() {
    return provideDefaultNativeSelectorControllerGuavaTaskExecutor();
  }

  public static TaskExecutorModule_ProvideDefaultNativeSelectorControllerGuavaTaskExecutorFactory create() {
    return INSTANCE;
  }

  /**
   * Callable without a factory object. If the module returns null, checkNotNull throws
   * NullPointerException with this message instead of returning it.
   */
  public static TaskExecutorService provideDefaultNativeSelectorControllerGuavaTaskExecutor() {
    return Preconditions.checkNotNull(TaskExecutorModule.provideDefaultNativeSelectorControllerGuavaTaskExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
