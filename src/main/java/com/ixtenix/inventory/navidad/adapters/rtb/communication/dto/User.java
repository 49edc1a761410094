/*
 * Carries the user section of the request under yob and gender.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class User {
    /**
     * Integer rather than int, so an unknown year stays null and NON_NULL leaves yob out instead
     * of sending 0.
     */
    @JsonProperty("yob")
    private Integer yearOfBirth;
    private String gender;

    public User(Integer yearOfBirth, String gender) {
        this.yearOfBirth = yearOfBirth;
        this.gender = gender;
    }

    public Integer getYearOfBirth() {
        return yearOfBirth;
    }

    public String getGender() {
        return gender;
    }
}
