/*
 * Supplies ResultController instances that need no inputs. create always returns the one shared
 * factory held in InstanceHolder, while get and newInstance build a new ResultController on each
 * call.
 */
package com.ixtenix.felis.navigation.factory;

import dagger.internal.Factory;

public final class NavigationPolicyFactory implements Factory<ResultController> {
  public static NavigationPolicyFactory create() {
    return InstanceHolder.getInstance();
  }

  public static ResultController newInstance() {
    return new ResultController();
  }

  @Override
  public ResultController get() {
    return newInstance();
  }

  /**
   * Holds the single factory instance, created when this holder class is first initialized.
   */
  public static final class InstanceHolder {
    private static final NavigationPolicyFactory INSTANCE = new NavigationPolicyFactory();

    private InstanceHolder() {
    }

    public static NavigationPolicyFactory getInstance() {
      return INSTANCE;
    }
  }
}
