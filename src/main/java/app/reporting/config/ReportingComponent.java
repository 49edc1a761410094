/*
 * Component whose factory only checks that a FelisCoreComponent was given. It exposes nothing
 * else.
 */
package app.reporting.config;

import com.ixtenix.felis.core.di.FelisCoreComponent;

import dagger.internal.Preconditions;

public final class ReportingComponent implements ModuleComponent {
  /**
   * The core component is accepted but not stored or used.
   */
  private ReportingComponent(FelisCoreComponent felisCoreComponent) {
  }

  public static ModuleComponent.Factory builder() {
    return new Builder();
  }

  public static final class Builder implements ModuleComponent.Factory {
    private Builder() {
    }

    @Override
    public ModuleComponent create(FelisCoreComponent felisCoreComponent) {
      Preconditions.checkNotNull(felisCoreComponent);
      return new ReportingComponent(felisCoreComponent);
    }
  }
}
