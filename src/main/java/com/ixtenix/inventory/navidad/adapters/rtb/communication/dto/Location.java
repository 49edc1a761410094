/*
 * Holds the country code the request sends as geo.country; with a null code the object serializes
 * as {}.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Location {
    private String country;

    public Location(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }
}
