/*
 * Mutable holder for the result of one bid request: either an error, or the chosen bid's price,
 * seat bid, bidder, creative, tracking links and targeting. Every field except customTargeting
 * starts unset and is filled through setters. isValid joins the error check with an absolute
 * expiry time, so a context filled without error still stops being usable once that moment passes.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication;

import com.ixtenix.inventory.api.adapter.errors.AdRequestError;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;

/**
 * What one bid request to an RTB bidder gave: the winning bid and its creative, or the error.
 */
public class RtbContext {

    /**
     * Any non-null error makes isValid false, whatever the timestamp says.
     */
    private AdRequestError error;
    private double price;
    private Map<String, String> eventData;
    private String rtbAdAdapterId;
    private JsonNode seatBid;
    private String bidderId;
    private RtbBidderPayload bidder;
    /**
     * Absolute wall-clock time in epoch milliseconds. Left at 0, isValid is false, because the
     * current time is always past it.
     */
    private long dataValidTimestampMillis;
    private String cacheId;
    private String eventTrackingUrl;
    /**
     * Created with the object and final, so getCustomTargeting never returns null and
     * addCustomTargeting only adds or replaces keys.
     */
    private final Map<String, List<String>> customTargeting = new HashMap<>();
    private String appVersionName;
    private String publisherName;
    private boolean omRequired;
    private String creative;
    private List<String> impressionLinks;

    public AdRequestError getError() { return error; }
    public void setError(AdRequestError error) { this.error = error; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public Map<String, String> getEventData() { return eventData; }
    public void setEventData(Map<String, String> eventData) { this.eventData = eventData; }
    public String getRtbAdAdapterId() { return rtbAdAdapterId; }
    public void setRtbAdAdapterId(String rtbAdAdapterId) { this.rtbAdAdapterId = rtbAdAdapterId; }
    public JsonNode getSeatBid() { return seatBid; }
    public void setSeatBid(JsonNode seatBid) { this.seatBid = seatBid; }
    public String getBidderId() { return bidderId; }
    public void setBidderId(String bidderId) { this.bidderId = bidderId; }
    public RtbBidderPayload getBidder() { return bidder; }
    public void setBidder(RtbBidderPayload bidder) { this.bidder = bidder; }
    public long getDataValidTimestampMillis() { return dataValidTimestampMillis; }
    public void setDataValidTimestampMillis(long dataValidTimestampMillis) { this.dataValidTimestampMillis = dataValidTimestampMillis; }
    public String getCacheId() { return cacheId; }
    public void setCacheId(String cacheId) { this.cacheId = cacheId; }
    public String getEventTrackingUrl() { return eventTrackingUrl; }
    public void setEventTrackingUrl(String eventTrackingUrl) { this.eventTrackingUrl = eventTrackingUrl; }
    public String getAppVersionName() { return appVersionName; }
    public void setAppVersionName(String appVersionName) { this.appVersionName = appVersionName; }
    public String getPublisherName() { return publisherName; }
    public void setPublisherName(String publisherName) { this.publisherName = publisherName; }
    public boolean isOmRequired() { return omRequired; }
    public void setOmRequired(boolean omRequired) { this.omRequired = omRequired; }
    public String getCreative() { return creative; }
    public void setCreative(String creative) { this.creative = creative; }
    public List<String> getImpressionLinks() { return impressionLinks; }
    public void setImpressionLinks(List<String> impressionLinks) { this.impressionLinks = impressionLinks; }

    /**
     * Returns the live map rather than a copy, so changes the caller makes show up in this
     * context.
     */
    public Map<String, List<String>> getCustomTargeting() {
        return customTargeting;
    }

    /**
     * Adds the bid's targeting key-values; a value list is kept as is, any other value as its
     * text.
     */
    public void addCustomTargeting(Map<String, Object> targeting) {
        // A null map changes nothing and keeps the targeting already stored.
        if (targeting == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : targeting.entrySet()) {
            // A fresh list for each key, so a key already present from an earlier call has its
            // values replaced, not extended. A null value gives an empty list.
            List<String> values = new ArrayList<>();
            if (entry.getValue() instanceof List) {
                for (Object value : (List<?>) entry.getValue()) {
                    // Each element is stored as its text: for example, the list [1, 2.5, null]
                    // gives "1", "2.5" and "null".
                    values.add(String.valueOf(value));
                }
            } else if (entry.getValue() != null) {
                values.add(String.valueOf(entry.getValue()));
            }
            customTargeting.put(entry.getKey(), values);
        }
    }

    /**
     * The bid can still be used until its validity time has passed.
     */
    public boolean isValid() {
        // For example, with dataValidTimestampMillis 1000 ms ahead of now, the bid stays valid for
        // one more second. A time equal to the timestamp already counts as expired.
        return error == null && System.currentTimeMillis() < dataValidTimestampMillis;
    }
}
