/*
 * Contract for a log source: start and stop capture, and return the current captured text for an
 * ad unit.
 */
package com.ixtenix.inventory.navidad.settings.debugui.logger.logback;

import com.ixtenix.inventory.api.core.AdUnits;

public interface LogProvider {

    String provideLogTrace(AdUnits selectedAdUnit);

    void startLogging();

    void stopLogging();
}
