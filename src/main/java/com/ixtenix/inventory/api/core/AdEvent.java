package com.ixtenix.inventory.api.core;

/**
 * An analytics event of the ad layer: its id and group, the parameters p1..p5, JSON data, a time
 * and whether it is sent only on demand (while its group is active).
 */
public class AdEvent {

    private final String adEventId;
    private final String adEventGroupId;
    private final String p1;
    private final String p2;
    /**
     * p3, p4 and elapsedTime are boxed, so any of them may be null.
     */
    private final Long p3;
    private final Long p4;
    private final String p5;
    private final String jsonData;
    private final Long elapsedTime;
    private final boolean onDemand;

    /**
     * Arguments are positional. p1, p2 and p5 are all strings, so swapping them still compiles.
     * All fields are final, so an event never changes after it is built.
     */
    public AdEvent(String adEventId, String adEventGroupId, String p1, String p2, Long p3, Long p4,
                   String p5, String jsonData, Long elapsedTime, boolean onDemand) {
        this.adEventId = adEventId;
        this.adEventGroupId = adEventGroupId;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
        this.p4 = p4;
        this.p5 = p5;
        this.jsonData = jsonData;
        this.elapsedTime = elapsedTime;
        this.onDemand = onDemand;
    }

    public String getAdEventId() {
        return adEventId;
    }

    public String getAdEventGroupId() {
        return adEventGroupId;
    }

    public String getP1() {
        return p1;
    }

    public String getP2() {
        return p2;
    }

    public Long getP3() {
        return p3;
    }

    public Long getP4() {
        return p4;
    }

    public String getP5() {
        return p5;
    }

    public String getJsonData() {
        return jsonData;
    }

    public Long getElapsedTime() {
        return elapsedTime;
    }

    public boolean isOnDemand() {
        return onDemand;
    }
}
