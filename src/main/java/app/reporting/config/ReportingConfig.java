/*
 * Build-time constants naming the library package, the build type and whether this is a debug
 * build.
 */
package app.reporting.config;

public final class ReportingConfig {
  public static final String LIBRARY_PACKAGE = "com.ixtenix.felis.errorreporting.internal";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;
}
