/*
 * Mutable bean that Jackson writes out as the bid request body. With NON_NULL inclusion, any field
 * left null is dropped from the JSON. Using Integer lets test and tmax be omitted, where an int
 * would always be written. Four fields take their short OpenRTB names through @JsonProperty, and
 * the rest keep their Java names.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The OpenRTB bid request; parts that are not set are left out.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RtbRequest {
    private String id;
    /**
     * Left null, the field is omitted. The value 1 marks the request as a test under OpenRTB.
     */
    private Integer test;
    /**
     * Written as tmax: the time in milliseconds the exchange may take to answer.
     */
    @JsonProperty("tmax")
    private Integer maxExchangeTimeMillis;
    private Device device;
    private App app;
    /**
     * Held as raw JSON trees, so ext and regs are written exactly as built, with no typed class
     * behind them.
     */
    @JsonProperty("ext")
    private JsonNode extension;
    @JsonProperty("imp")
    private List<Impression> impressions;
    @JsonProperty("regs")
    private JsonNode regulations;
    private User user;
    private Source source;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public Integer getTest() { return test; }
    public void setTest(Integer test) { this.test = test; }
    public Integer getMaxExchangeTimeMillis() { return maxExchangeTimeMillis; }
    public void setMaxExchangeTimeMillis(Integer maxExchangeTimeMillis) { this.maxExchangeTimeMillis = maxExchangeTimeMillis; }
    public Device getDevice() { return device; }
    public void setDevice(Device device) { this.device = device; }
    public App getApp() { return app; }
    public void setApp(App app) { this.app = app; }
    public JsonNode getExtension() { return extension; }
    public void setExtension(JsonNode extension) { this.extension = extension; }
    public List<Impression> getImpressions() { return impressions; }
    public void setImpressions(List<Impression> impressions) { this.impressions = impressions; }
    public JsonNode getRegulations() { return regulations; }
    public void setRegulations(JsonNode regulations) { this.regulations = regulations; }
    public User getUser() { return user; }
    public void setUser(User user) { this.user = user; }
    public Source getSource() { return source; }
    public void setSource(Source source) { this.source = source; }
}
