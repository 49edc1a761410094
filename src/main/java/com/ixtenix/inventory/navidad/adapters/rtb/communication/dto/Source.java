package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import java.util.Map;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The source of the request; its extension names the open measurement partner, written as ext.
 */
public class Source {
    /**
     * Written as ext; unlike the other request parts, this class has no NON_NULL annotation of its
     * own.
     */
    @JsonProperty("ext")
    private Map<String, Object> extension;

    public Source(Map<String, Object> extension) {
        this.extension = extension;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }
}
