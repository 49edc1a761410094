/*
 * Holds the data for one ad request within a selection: ids, request index, ad unit, the attached
 * RTB contexts and lifecycle timestamps that record themselves on first read. Instances are
 * created only through RequestContextBuilder, whose settings decide the request id and whether the
 * request counts as preloaded. Apart from the timestamps and the RTB impression extension, every
 * field is fixed at build time.
 */
package com.ixtenix.inventory.navidad.core.selection;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.core.selection.context.SelectionContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestContext {
    private final int requestIndex;
    private final String adSelectorId;
    private final AdUnits adUnit;
    private final List<RtbContext> rtbContexts;
    private final SelectionContext selectionContext;
    /**
     * Has three states: null when the request is not an RTB data consumer; otherwise true when RTB
     * contexts were supplied and false when the list is null.
     */
    private final Boolean preloaded;
    private final long requestId;
    /**
     * Lifecycle timestamps in epoch milliseconds. 0 means not yet recorded, and each is set by the
     * first call to its getter.
     */
    private long adRequestedTimestamp;
    private long adLoadResolvedTimestamp;
    private long adRetrievedTimestamp;
    private long adShowResolvedTimestamp;
    private long adClickedTimestamp;
    private long adRewardedTimestamp;
    private long adEndedTimestamp;
    /**
     * Set after construction; the builder's copy constructor does not carry it over.
     */
    private Map<String, Object> rtbImpressionExtension;

    private RequestContext(long requestId, SelectionContext selectionContext, int requestIndex, AdUnits adUnit, boolean isRtbConsumer, List<RtbContext> rtbContexts) {
        // A negative id, such as the builder's default of -1, causes an id to be generated from
        // the clock.
        if (requestId < 0) {
            this.requestId = getShortTimestamp();
        } else {
            this.requestId = requestId;
        }
        this.selectionContext = selectionContext;
        // Read once at construction, so selectionContext must be non-null when build() runs;
        // getSelectionId(), by contrast, reads through the context on each call.
        this.adSelectorId = selectionContext.getAdSelectorId();
        this.requestIndex = requestIndex;
        this.adUnit = adUnit;
        this.rtbContexts = rtbContexts;

        if (isRtbConsumer) {
            // Only whether the list exists matters here; an empty list still marks the request as
            // preloaded.
            this.preloaded = rtbContexts != null;
        } else {
            this.preloaded = null;
        }
    }

    public void setRtbImpressionExtension(Map<String, Object> rtbImpressionExtension) {
        this.rtbImpressionExtension = rtbImpressionExtension;
    }

    public Map<String, Object> getRtbImpressionExtension() {
        return rtbImpressionExtension;
    }

    public long getRequestId() {
        return requestId;
    }

    public long getSelectionId() {
        return selectionContext.getSelectionId();
    }

    public String getAdSelectorId() {
        return adSelectorId;
    }

    public int getRequestIndex() {
        return requestIndex;
    }

    public AdUnits getAdUnit() {
        return adUnit;
    }

    public List<RtbContext> getRtbContexts() {
        return rtbContexts;
    }

    public RtbContext getRtbContext() {
        // Returns the last element, which is the one most recently appended through the builder's
        // rtbContext(); returns null for a null or empty list.
        if (rtbContexts != null && !rtbContexts.isEmpty()) {
            return rtbContexts.get(rtbContexts.size() - 1);
        }
        return null;
    }

    public RtbContext getRtbContext(String rtbAdAdapterId) {
        if (rtbContexts != null) {
            for (RtbContext rtbContext : rtbContexts) {
                // Returns the first context whose adapter id equals the argument, or null when
                // none match or there is no list.
                if (rtbContext.getRtbAdAdapterId().equals(rtbAdAdapterId)) {
                    return rtbContext;
                }
            }
        }
        return null;
    }

    public Map<String, List<String>> getCustomTargeting() {
        Map<String, List<String>> customTargeting;
        // A null list gives null. Otherwise contexts are merged in list order, so a key found in
        // several contexts keeps the last one's value, and the result may be an empty map.
        if (getRtbContexts() != null) {
            customTargeting = new HashMap<>();
            for (RtbContext rtbContext : getRtbContexts()) {
                if (rtbContext.getCustomTargeting() != null) {
                    customTargeting.putAll(rtbContext.getCustomTargeting());
                }
            }
        } else {
            customTargeting = null;
        }
        return customTargeting;
    }

    public SelectionContext getSelectionContext() {
        return selectionContext;
    }

    public Boolean isPreloaded() {
        return preloaded;
    }

    public long getAdRequestedTimestamp() {
        // The getter is also the recorder: the first caller fixes the moment, and later calls
        // return that same value. The same holds for each timestamp getter below.
        if (adRequestedTimestamp == 0) {
            adRequestedTimestamp = getTimestamp();
        }
        return adRequestedTimestamp;
    }

    public long getAdLoadResolvedTimestamp() {
        if (adLoadResolvedTimestamp == 0) {
            adLoadResolvedTimestamp = getTimestamp();
        }
        return adLoadResolvedTimestamp;
    }

    public long getAdRetrievedTimestamp() {
        if (adRetrievedTimestamp == 0) {
            adRetrievedTimestamp = getTimestamp();
        }
        return adRetrievedTimestamp;
    }

    public long getAdShowResolvedTimestamp() {
        if (adShowResolvedTimestamp == 0) {
            adShowResolvedTimestamp = getTimestamp();
        }
        return adShowResolvedTimestamp;
    }

    public long getAdClickedTimestamp() {
        if (adClickedTimestamp == 0) {
            adClickedTimestamp = getTimestamp();
        }
        return adClickedTimestamp;
    }

    public long getAdRewardedTimestamp() {
        if (adRewardedTimestamp == 0) {
            adRewardedTimestamp = getTimestamp();
        }
        return adRewardedTimestamp;
    }

    public long getAdEndedTimestamp() {
        if (adEndedTimestamp == 0) {
            adEndedTimestamp = getTimestamp();
        }
        return adEndedTimestamp;
    }

    private long getTimestamp() {
        return System.currentTimeMillis();
    }

    private long getShortTimestamp() {
        long currentTime = getTimestamp();
        // Keeps the last seven decimal digits of the epoch milliseconds; for example,
        // 1,700,000,123,456 gives 123,456. Values therefore repeat every 10^7 ms, about 2.8 hours.
        return (long) (currentTime % Math.pow(10,7));
    }

    /**
     * Every constructor sets either a given request id or -1. isRtbDataConsumer stays false unless
     * it is set, so only an explicit isRtbDataConsumer(true) gives a non-null preloaded value.
     */
    public static class RequestContextBuilder {
        private int requestIndex;
        private AdUnits adUnit;
        private long requestId;
        private SelectionContext selectionContext;
        private List<RtbContext> rtbContexts;
        private boolean isRtbDataConsumer;

        public RequestContextBuilder() {
            this.requestId = -1;
        }

        public RequestContextBuilder(SelectionContext selectionContext, int requestIndex, AdUnits adUnit) {
            this.requestId = -1;
            this.selectionContext = selectionContext;
            this.requestIndex = requestIndex;
            this.adUnit = adUnit;
            this.isRtbDataConsumer = false;
            this.rtbContexts = null;
        }

        public RequestContextBuilder(SelectionContext selectionContext, int requestIndex, AdUnits adUnit, List<RtbContext> rtbContexts) {
            this.requestId = -1;
            this.selectionContext = selectionContext;
            this.requestIndex = requestIndex;
            this.adUnit = adUnit;
            this.rtbContexts = rtbContexts;
        }

        public RequestContextBuilder(long requestId, SelectionContext selectionContext, int requestIndex, AdUnits adUnit, List<RtbContext> rtbContexts) {
            this.requestId = requestId;
            this.selectionContext = selectionContext;
            this.requestIndex = requestIndex;
            this.adUnit = adUnit;
            this.rtbContexts = rtbContexts;
        }

        /**
         * Copies the id, selection context, index, unit and the same list object, but not the
         * consumer flag, timestamps or impression extension. Appending through rtbContext()
         * therefore also changes the source's list.
         */
        public RequestContextBuilder(RequestContext requestContext) {
            this.requestId = requestContext.requestId;
            this.selectionContext = requestContext.selectionContext;
            this.requestIndex = requestContext.requestIndex;
            this.adUnit = requestContext.adUnit;
            this.rtbContexts = requestContext.rtbContexts;
        }

        public RequestContextBuilder selectionContext(SelectionContext selectionContext) {
            this.selectionContext = selectionContext;
            return this;
        }

        public RequestContextBuilder requestIndex(int requestIndex) {
            this.requestIndex = requestIndex;
            return this;
        }

        public RequestContextBuilder adUnitId(AdUnits adUnit) {
            this.adUnit = adUnit;
            return this;
        }

        public RequestContextBuilder isRtbDataConsumer(boolean isRtbDataConsumer) {
            this.isRtbDataConsumer = isRtbDataConsumer;
            return this;
        }

        public RequestContextBuilder rtbContexts(List<RtbContext> rtbContexts) {
            this.rtbContexts = rtbContexts;
            return this;
        }

        public RequestContextBuilder rtbContext(RtbContext rtbContext) {
            // A null context is ignored; the list is created on the first non-null one.
            if (rtbContext == null) {
                return this;
            }
            if (this.rtbContexts == null) {
                this.rtbContexts = new ArrayList<>();
            }
            this.rtbContexts.add(rtbContext);
            return this;
        }

        /**
         * Each build() passes along the builder's current list object, so contexts built from one
         * builder share that list.
         */
        public RequestContext build() {
            return new RequestContext(this.requestId, this.selectionContext, this.requestIndex, this.adUnit, this.isRtbDataConsumer, this.rtbContexts);
        }
    }
}
