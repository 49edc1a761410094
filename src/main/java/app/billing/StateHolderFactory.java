/*
 * Builds PaidUserMigrator objects, which need no dependencies. Because the factory holds no state,
 * create() always returns one shared factory instead of allocating a new one.
 */
package app.billing;

import dagger.internal.Factory;

public final class StateHolderFactory implements Factory<PaidUserMigrator> {
  @Override
  public PaidUserMigrator get() {
    return newInstance();
  }

  /**
   * Returns the single INSTANCE from the nested holder class, which is created when InstanceHolder
   * is first loaded.
   */
  public static StateHolderFactory create() {
    return InstanceHolder.instance();
  }

  public static PaidUserMigrator newInstance() {
    return new PaidUserMigrator();
  }

  public static final class InstanceHolder {
    private static final StateHolderFactory INSTANCE = new StateHolderFactory();

    private InstanceHolder() {
    }

    public static StateHolderFactory instance() {
      return INSTANCE;
    }
  }
}
