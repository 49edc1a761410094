/*
 * Carries the app section of the request: bundle, domain and name, plus a nested Publisher. It is
 * filled once through the constructor, and the NON_NULL rule drops any field left null from the
 * JSON.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class App {
    private String bundle;
    private String domain;
    private String name;
    private Publisher publisher;

    public App(String bundle, String domain, String name, Publisher publisher) {
        this.bundle = bundle;
        this.domain = domain;
        this.name = name;
        this.publisher = publisher;
    }

    public String getBundle() {
        return bundle;
    }

    public String getDomain() {
        return domain;
    }

    public String getName() {
        return name;
    }

    public Publisher getPublisher() {
        return publisher;
    }
}
