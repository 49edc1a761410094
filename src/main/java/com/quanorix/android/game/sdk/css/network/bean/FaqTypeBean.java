/*
 * Holds one FAQ category as plain get/set properties with no checks. Until set, typeName is null,
 * and both id and weight are 0.
 */
package com.quanorix.android.game.sdk.css.network.bean;

/**
 * A FAQ category: id, name, and weight (higher comes first).
 */
public class FaqTypeBean {

    private int id;
    private String typeName;
    private int weight;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
