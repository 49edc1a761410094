/*
 * Deprecated contract for remote ad configuration. getConfig returns the raw config string, and
 * the other deprecated methods convert between JSON strings, maps and typed objects.
 */
package com.ixtenix.inventory.api.o7;

import java.io.IOException;
import java.util.Map;

@Deprecated
public interface RemoteConfigService {

    String getConfig();

    @Deprecated
    <T> T getAdConfig(Class<T> pureClass);

    @Deprecated
    <T> T deserializeJsonString(String inputJson, Class<T> pureClass) throws IOException;

    @Deprecated
    <T> T parseMapToClass(Map<String, ?> configMap, Class<T> pureClass);

    @Deprecated
    String serializeJavaObjectAsString(Object jsonAdConfigClass) throws IOException;
}
