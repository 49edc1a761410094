/*
 * Merges one Jackson tree into another in place without overwriting anything. Values already in
 * mainNode win, and mainNode itself is changed and returned. For example, merging
 * {"a":2,"b":{"y":3},"c":null,"d":4} into {"a":1,"b":{"x":1}} gives
 * {"a":1,"b":{"x":1,"y":3},"d":4}.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication;

import java.util.Iterator;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class Utils {
    // Copies fields missing in mainNode from updateNode, recursing into objects and arrays.
    public static JsonNode mergeJsonNode(JsonNode mainNode, JsonNode updateNode) {
        Iterator<String> fieldNames = updateNode.getFieldNames();
        while (fieldNames.hasNext()) {
            String fieldName = fieldNames.next();
            JsonNode jsonNode = mainNode.get(fieldName);
            if (null != jsonNode) {
                if (jsonNode.isObject()) {
                    mergeJsonNode(jsonNode, updateNode.get(fieldName));

                } else if (jsonNode.isArray() && updateNode.get(fieldName).isArray()) {
                    // Walks the elements present in both mainNode's array and the update array.
                    for (int i = 0; i < jsonNode.size() && i < updateNode.get(fieldName).size(); i++) {
                        // Elements are paired by index. Update elements past the end of mainNode's
                        // array are never appended.
                        mergeJsonNode(jsonNode.get(i), updateNode.get(fieldName).get(i));
                    }
                }
            } else {
                // Keys can only be added to an object node, so a scalar array element in mainNode
                // gains nothing.
                if (mainNode instanceof ObjectNode) {
                    JsonNode value = updateNode.get(fieldName);
                    // A JSON null in the update never creates a key in mainNode.
                    if (value.isNull()) {
                        continue;
                    }
                    ((ObjectNode) mainNode).put(fieldName, value);
                }
            }
        }

        return mainNode;
    }
}
