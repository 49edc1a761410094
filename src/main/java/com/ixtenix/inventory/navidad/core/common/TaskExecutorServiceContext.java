package com.ixtenix.inventory.navidad.core.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values handed along with a task to its TaskExecutorCallback.
 */
public class TaskExecutorServiceContext {

    private final Map<String, Object> fields;

    public TaskExecutorServiceContext(Map<String, Object> fields) {
        // Copies the map, so later changes by the caller don't reach the callback; null becomes
        // empty.
        this.fields = fields != null ? new HashMap<>(fields) : new HashMap<>();
    }

    public Object getMapField(String key) {
        return fields.get(key);
    }
}
