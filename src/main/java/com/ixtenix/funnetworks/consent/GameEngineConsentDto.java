/*
 * A value that Jackson maps to and from JSON under the keys id, displayName and approved; only
 * approved can change after construction.
 */
package com.ixtenix.funnetworks.consent;

import com.ixtenix.funnetworks.util.NonObfuscatable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One partner's consent: its id, the name shown to the user and whether the user approved it.
 */
public class GameEngineConsentDto implements NonObfuscatable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("displayName")
    private String displayName;
    @JsonProperty("approved")
    private boolean approved;

    /**
     * Jackson needs this constructor: it builds the object empty and then fills the annotated
     * fields.
     */
    public GameEngineConsentDto() {
    }

    public GameEngineConsentDto(String id, String displayName, boolean approved) {
        this.id = id;
        this.displayName = displayName;
        this.approved = approved;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }
}
