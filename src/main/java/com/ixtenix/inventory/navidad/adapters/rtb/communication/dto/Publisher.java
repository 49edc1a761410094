package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The publisher of the app in the request; a null id or domain is left out.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Publisher {
    /**
     * With NON_NULL inclusion, a publisher whose fields are both null is written as an empty
     * object.
     */
    private String id;
    private String domain;

    public Publisher(String id, String domain) {
        this.id = id;
        this.domain = domain;
    }

    public String getId() {
        return id;
    }

    public String getDomain() {
        return domain;
    }
}
