/*
 * Builds the navigation object for one activity from a core component. The Builder checks that
 * both inputs are non-null and stores them. Each getNavigation call then builds a fresh
 * NavigationImpl from the stored activity, a new DeepLinkFactory wrapping the core component's
 * context and a new ResultController, so nothing is cached between calls.
 */
package com.ixtenix.felis.navigation.component;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.core.di.FelisCoreComponent;
import com.ixtenix.felis.navigation.Navigation;
import com.ixtenix.felis.navigation.di.NavigationComponent;
import com.ixtenix.felis.navigation.factory.DeepLinkFactory;
import com.ixtenix.felis.navigation.factory.ResultController;
import com.ixtenix.felis.navigation.impl.NavigationImpl;

import dagger.internal.Preconditions;

public final class NavigationComponentImpl extends NavigationComponent {
  private final FragmentActivity activity;

  private final FelisCoreComponent component;

  private NavigationComponentImpl(FelisCoreComponent component, FragmentActivity activity) {
    this.activity = activity;
    this.component = component;
  }

  /**
   * Fails with NullPointerException if the core component returns a null context, before any
   * DeepLinkFactory is built.
   */
  private DeepLinkFactory createNavigationContext() {
    return new DeepLinkFactory(Preconditions.checkNotNullFromComponent(component.getContext()));
  }

  public static NavigationComponent.Factory builder() {
    return new Builder();
  }

  private NavigationImpl createNavigationImpl() {
    return new NavigationImpl(activity, createNavigationContext(), new ResultController());
  }

  @Override
  public Navigation getNavigation() {
    // Returns a new instance on every call; a caller that needs one shared navigation object must
    // keep it itself.
    return createNavigationImpl();
  }

  public static final class Builder implements NavigationComponent.Factory {
    private Builder() {
    }

    @Override
    public NavigationComponent create(FelisCoreComponent component, FragmentActivity activity) {
      // Both inputs are checked here so the private constructor can assume they are non-null.
      Preconditions.checkNotNull(component);
      Preconditions.checkNotNull(activity);
      return new NavigationComponentImpl(component, activity);
    }
  }
}
