/*
 * Static JSON helpers built on one shared Jackson 1.x ObjectMapper. The mapper is configured once
 * in the static initializer to ignore unknown properties and to accept a single value where an
 * array is expected. Every helper goes through that mapper, and getObjectMapper hands it out, so
 * reconfiguring it changes all of them.
 */
package com.ixtenix.inventory.api.configuration;

import java.io.IOException;
import java.util.Map;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

@Deprecated
public class Util {

    private static final ObjectMapper mapper = new ObjectMapper();

    static {
        Util.mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // For example {"ids":5} read into a list field gives a one-element list instead of an
        // error.
        Util.mapper.configure(DeserializationConfig.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
    }

    public static ObjectMapper getObjectMapper() {
        return Util.mapper;
    }

    public static <T> T JSONStringToObj(final String s, final Class<T> cls) throws IOException {
        String s2;
        if (s == null || s.length() == 0) {
            // Null or empty input parses as "{}", so the result is an object built with no
            // properties rather than null, unlike deserializeJsonString.
            s2 = "{}";
        } else {
            s2 = s;
        }
        return Util.mapper.readValue(Util.mapper.readTree(s2), cls);
    }

    public static <T> T deserializeJsonString(final String s, final Class<T> cls) throws IOException {
        Object convertValue = null;
        // Null or empty input returns null without parsing.
        if (s != null && !s.isEmpty()) {
            convertValue = Util.mapper.convertValue(Util.mapper.readTree(s), cls);
        }
        return (T) convertValue;
    }

    public static <T> String ObjToJSONString(final T t) throws IOException {
        return Util.mapper.writeValueAsString(t);
    }

    public static <T> T parseMapToClass(final Map<String, ?> map, final Class<T> cls) {
        Object convertValue = null;
        // A null map returns null; otherwise the map is converted under the same unknown-property
        // rule as parsed JSON.
        if (map != null) {
            convertValue = getObjectMapper().convertValue(map, cls);
        }
        return (T) convertValue;
    }

    public static String serializeJavaObjectAsString(final Object o) throws IOException {
        return ObjToJSONString(o);
    }
}
