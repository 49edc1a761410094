/*
 * Builds an RTB bid request and picks a winning bid from the response. prepareRequestPayload fills
 * a shared RtbRequestPayload.Builder with device, app, privacy, impression and source values taken
 * from RtbParameterProvider, then hands the same builder to each nested bidder in turn.
 * getWinningContext walks the response's seat bids and returns an RtbContext that holds either an
 * error or the data of the first bid that has prebid targeting naming a bidder configured in the
 * adapter payload. All fields are set once in the constructor and only read afterwards.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.payloadprovider;

import android.content.Context;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;
import com.ixtenix.inventory.api.adapter.errors.AdRequestError;
import com.ixtenix.inventory.api.configuration.Util;
import com.ixtenix.inventory.api.core.AdTypes;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbRequestPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbResponse;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbResponseParser;
import com.ixtenix.inventory.navidad.adapters.rtb.creative.CreativeSize;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls;
import com.ixtenix.inventory.navidad.o7.be.CreativeContentTypes;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GenericBidder implements RtbBidder {

    protected final Logger LOGGER = LoggerFactory.getLogger("navidad");
    /**
     * Compared with a bid's "api" value; it is the same number that RtbParameterProvider appends
     * to the banner and video API lists when OM is enabled.
     */
    private static final int OM_ID = 7;
    private static final String EXT_PREBID = "prebid";
    private static final String PREBID_TARGETING = "targeting";
    private static final String TARGETING_HB_BIDDER = "hb_bidder";
    private static final String PREBID_IMPRESSIONS = "impressions";
    private static final String KEY_HB_CACHE_ID = "hb_cache_id";
    private static final String BID_API = "api";
    private static final String BID_ADM = "adm";
    private static final String BID_PRICE = "price";
    private static final String BID_EXT = "ext";
    private boolean testMode;
    private RtbParameterProvider rtbParameterProvider;
    private Context context;
    private RtbAdapterPayload rtbAdapterPayload;
    private CreativeSize creativeSize;
    private AdTypes adType;
    /**
     * Each nested bidder gets the builder after the common fields are set, in list order; a null
     * list makes prepareRequestPayload throw NullPointerException.
     */
    private List<RtbBidder> rtbBidderAdaptersList;
    /**
     * Copied into every winning RtbContext so the caller can tell which adapter produced it.
     */
    private String rtbAdAdapterId;
    private CreativeContentTypes creativeContentType;
    private AdAdapterFactoryImpls adAdapterFactoryImplementation;

    public GenericBidder(boolean testMode,
                         RtbParameterProvider rtbParameterProvider,
                         Context context,
                         RtbAdapterPayload rtbAdapterPayload,
                         CreativeSize creativeSize,
                         AdTypes adType,
                         List<RtbBidder> rtbBidderAdaptersList,
                         String rtbAdAdapterId,
                         AdAdapterFactoryImpls adAdapterFactoryImplementation,
                         CreativeContentTypes creativeContentType) {
        this.testMode = testMode;
        this.rtbParameterProvider = rtbParameterProvider;
        this.context = context;
        this.rtbAdapterPayload = rtbAdapterPayload;
        this.creativeSize = creativeSize;
        this.adType = adType;
        this.rtbAdAdapterId = rtbAdAdapterId;
        this.rtbBidderAdaptersList = rtbBidderAdaptersList;
        this.adAdapterFactoryImplementation = adAdapterFactoryImplementation;
        this.creativeContentType = creativeContentType;
    }

    @Override
    public RtbRequestPayload.Builder prepareRequestPayload(RtbRequestPayload.Builder builder) {

        // Each call draws a fresh request id, because getRequestId returns a new random UUID every
        // time. getDoNotTrack throws IllegalStateException when the provider has no
        // LegislationService, so the whole chain fails in that case. The regs flag turns the
        // provider's integer GDPR flag into a boolean: 1 gives true, any other value gives false.
        builder
                .isInTestMode(testMode)
                .maxExchangeTimeMillis(rtbParameterProvider.getMaxExchangeTimeMillis())
                .id(rtbParameterProvider.getRequestId())
                .device(rtbParameterProvider.getDeviceType(),
                        rtbParameterProvider.getDoNotTrack(),
                        rtbParameterProvider.getLimitAdTracking(),
                        rtbParameterProvider.getFullScreenPxHeight(context),
                        rtbParameterProvider.getFullScreenPxWidth(context),
                        rtbParameterProvider.getPixelsPerLinerInch(context),
                        rtbParameterProvider.getDeviceHardwareVersion(),
                        rtbParameterProvider.getIFA(),
                        rtbParameterProvider.getJS(),
                        rtbParameterProvider.getBrowserLanguage(),
                        rtbParameterProvider.getDeviceMake(),
                        rtbParameterProvider.getDeviceModel(),
                        rtbParameterProvider.getDeviceOS(),
                        rtbParameterProvider.getDeviceOSVersion(),
                        rtbParameterProvider.getBrowserUserAgent(context),
                        rtbParameterProvider.getDeviceConnectionType(context),
                        rtbParameterProvider.getUserCountry())
                .app(rtbParameterProvider.getPackageName(context),
                        rtbParameterProvider.getApplicationDomain(context),
                        rtbParameterProvider.getApplicationName(context),
                        rtbParameterProvider.getPublisherName(),
                        rtbParameterProvider.getPublisherDomain())
                .ext(rtbParameterProvider.getInstalledApps(),
                        rtbParameterProvider.getUid(),
                        rtbParameterProvider.getPackageName(context),
                        rtbParameterProvider.getLibraryVersion(),
                        rtbParameterProvider.getGdprConsentsForBidders(rtbAdapterPayload.getBidders()),
                        rtbParameterProvider.getDevicePlatform())
                .imp(rtbParameterProvider.getImpId(),
                        rtbParameterProvider.isVideo(creativeContentType),
                        creativeSize,
                        rtbParameterProvider.isFullScreen(adType),
                        rtbParameterProvider.getTagId(context, adType),
                        rtbParameterProvider.getBannerApi(rtbAdapterPayload.isOmEnabled()),
                        rtbParameterProvider.getBannerPositionOnScreen(),
                        rtbParameterProvider.getMimes(),
                        rtbParameterProvider.getProtocols(),
                        rtbParameterProvider.getVideoPositionOnScreen(),
                        rtbParameterProvider.getVideoApi(rtbAdapterPayload.isOmEnabled()),
                        rtbParameterProvider.getImpressionExtension())
                .regs(rtbParameterProvider.getGdprFlag() == 1, rtbParameterProvider.isAgeGatePassed())
                .user(rtbParameterProvider.getYearOfBirth(),
                        rtbParameterProvider.getGender())
                .source(rtbAdapterPayload.isOmEnabled(),
                        rtbParameterProvider.getPublisherName(),
                        rtbParameterProvider.getAppVersionName(context));
        // Runs after the common fields, so each nested bidder works on the already filled builder.
        for (RtbBidder bidder : rtbBidderAdaptersList)
            bidder.prepareRequestPayload(builder);
        // Returns the same builder instance it was given, not a copy.
        return builder;
    }

    @Override
    public RtbContext getWinningContext(RtbResponse rtbResponse) {
        LOGGER.debug("getWinningContext() - Entry");

        // Every exit path returns this object, holding either an error or the winning bid's data.
        RtbContext rtbContext = new RtbContext();
        // A missing response counts as an SDK internal error, not as no fill.
        if (rtbResponse == null) {
            LOGGER.warn("getWinningContext() - Rtb response is null.");
            rtbContext.setError(new AdRequestError(AdAdapterLoadErrors.SDK_INTERNAL_ERROR,
                    "Rtb response is null."));
            LOGGER.debug("getWinningContext() - Exit");
            return rtbContext;
        }

        // A transport or server error already carried by the response is passed through unchanged.
        if (rtbResponse.getError() != null) {
            LOGGER.warn("getWinningContext() - {}", rtbResponse.getError().getErrorMessage());
            rtbContext.setError(rtbResponse.getError());
            LOGGER.debug("getWinningContext() - Exit");
            return rtbContext;
        }

        RtbResponseParser rtbResponseParser = new RtbResponseParser();
        // If the parser returns null, the loop is skipped and the method ends with the final
        // NO_FILL "Missing prebid data" error.
        ArrayNode seatBids = rtbResponseParser.parseListOfSeatBids(rtbResponse.getAdData());
        if (seatBids != null) {
            // The first usable bid wins
            for (JsonNode seatBidNode : seatBids) {
                ArrayNode bids = rtbResponseParser.parseListOfBids(seatBidNode);
                // A seat bid with no bids stops the whole search at once with NO_FILL, even if
                // later seat bids hold usable bids.
                if (bids == null || bids.size() == 0) {
                    LOGGER.warn("getWinningContext() - Missing bid in RTB response.");
                    rtbContext.setError(new AdRequestError(AdAdapterLoadErrors.NO_FILL,
                            "Missing bid in RTB response."));
                    LOGGER.debug("getWinningContext() - Exit");
                    return rtbContext;
                }

                // A bid is skipped when it has no ext, no ext.prebid or no prebid.targeting. It is
                // also skipped when targeting cannot be deserialized, has no hb_bidder, or names a
                // bidder missing from the payload's bidders map. The first bid that passes all
                // these checks is returned.
                for (JsonNode singleBid : bids) {
                    JsonNode ext = singleBid.get(BID_EXT);
                    if (ext == null)
                        continue;

                    JsonNode prebid = ext.get(EXT_PREBID);
                    if (prebid == null)
                        continue;

                    JsonNode targeting = prebid.get(PREBID_TARGETING);
                    if (targeting == null)
                        continue;

                    Map<String, Object> customTargetingParams = null;
                    try {
                        // Targeting is rebuilt as a plain map so its values can be read by key and
                        // later added to the context as custom targeting.
                        customTargetingParams = Util.deserializeJsonString(targeting.toString(),
                                Map.class);
                    } catch (IOException e) {
                        LOGGER.error("Targeting params deserialization error.", e);
                        continue;
                    }

                    JsonNode bidder = targeting.get(TARGETING_HB_BIDDER);
                    if (bidder == null)
                        continue;

                    // The put after getEventData sets revenuePartner from the JSON node's text,
                    // replacing any value copied from the map.
                    Map<String, String> eventData = getEventData(customTargetingParams, singleBid);
                    eventData.put("revenuePartner", bidder.asText());
                    String cacheId = null;
                    // The cache id is read from the deserialized map and cast to String; it stays
                    // null when the key is absent.
                    if (customTargetingParams != null && customTargetingParams.containsKey(KEY_HB_CACHE_ID))
                        cacheId = (String) customTargetingParams.get(KEY_HB_CACHE_ID);

                    // The bidder name must match a key in the configured bidders map. For example,
                    // hb_bidder "abc" with no "abc" entry skips this bid.
                    RtbBidderPayload bidderPayload = rtbAdapterPayload.getBidders().get(bidder.asText());
                    if (bidderPayload == null)
                        continue;

                    // A bid without a price is recorded with price 0.
                    rtbContext.setPrice(singleBid.get(BID_PRICE) == null ? 0 :
                            singleBid.get(BID_PRICE).asDouble());
                    rtbContext.setEventData(eventData);
                    rtbContext.setRtbAdAdapterId(rtbAdAdapterId);
                    rtbContext.setSeatBid(seatBidNode);
                    rtbContext.setBidderId(bidder.asText());
                    rtbContext.setBidder(bidderPayload);
                    // The expiry is the current time plus the payload's validity period. For
                    // example, 300 seconds gives now + 300000 ms.
                    rtbContext.setDataValidTimestampMillis(System.currentTimeMillis() +
                            rtbAdapterPayload.getHbValidPeriodSeconds() * 1000);
                    rtbContext.setCacheId(cacheId);
                    rtbContext.setEventTrackingUrl(rtbAdapterPayload.getEventTrackingUrl());
                    rtbContext.addCustomTargeting(customTargetingParams);
                    rtbContext.setAppVersionName(rtbParameterProvider.getAppVersionName(context));
                    rtbContext.setPublisherName(rtbParameterProvider.getPublisherName());
                    // OM is required only when the payload enables OM and the bid's api equals 7.
                    // A bid with api 5, or with no api field, leaves the flag unset.
                    if (rtbAdapterPayload.isOmEnabled() &&
                            singleBid.has(BID_API) &&
                            singleBid.get(BID_API).asInt() == OM_ID)
                        rtbContext.setOmRequired(true);

                    // The bid's adm markup, when present, is stored as text as the creative.
                    JsonNode creative = singleBid.get(BID_ADM);
                    if (creative != null)
                        rtbContext.setCreative(creative.asText());

                    // Impression links are optional. If they fail to deserialize, the error is
                    // logged and the context is still returned without them.
                    JsonNode impressions = prebid.get(PREBID_IMPRESSIONS);
                    if (impressions != null) {
                        try {
                            List<String> impressionsList = Util.deserializeJsonString(
                                    impressions.toString(), List.class);
                            rtbContext.setImpressionLinks(impressionsList);
                        } catch (IOException e) {
                            LOGGER.error("Impression links deserialization error.", e);
                        }
                    }

                    LOGGER.debug("getWinningContext() - Exit");
                    return rtbContext;
                }
            }
        }
        // Reached when there are no seat bids or when no bid in any seat bid passes the checks
        // above.
        LOGGER.warn("getWinningContext() - Missing prebid data in RTB response.");
        rtbContext.setError(new AdRequestError(AdAdapterLoadErrors.NO_FILL,
                "Missing prebid data in RTB response."));
        LOGGER.debug("getWinningContext() - Exit");
        return rtbContext;
    }

    /**
     * Builds the string map of event fields for a bid. It returns an empty map when the targeting
     * map is null. Otherwise it fills id and winningBid from the bid JSON, using "" when either is
     * absent. A price of 1.25 becomes "1.25" through String.valueOf. It then copies the hb_bidder,
     * hb_cache_host, hb_cache_id and hb_cache_path targeting values under new keys, casting each
     * to String.
     */
    private Map<String, String> getEventData(Map<String, Object> customTargetingParams,
                                             JsonNode rtbResponseAdapterPayloadBid) {
        Map<String, String> eventData = new HashMap<>();

        if (customTargetingParams == null)
            return eventData;

        eventData.put("id", rtbResponseAdapterPayloadBid.get("id") == null ? "" :
                rtbResponseAdapterPayloadBid.get("id").getTextValue());
        eventData.put("winningBid", rtbResponseAdapterPayloadBid.get("price") == null ? "" :
                String.valueOf(rtbResponseAdapterPayloadBid.get(
                        "price").getDoubleValue()));
        if (customTargetingParams.containsKey("hb_bidder"))
            eventData.put("revenuePartner", (String) customTargetingParams.get("hb_bidder"));

        if (customTargetingParams.containsKey("hb_cache_host"))
            eventData.put("cacheHost", (String) customTargetingParams.get("hb_cache_host"));

        if (customTargetingParams.containsKey("hb_cache_id"))
            eventData.put("cacheId", (String) customTargetingParams.get("hb_cache_id"));

        if (customTargetingParams.containsKey("hb_cache_path"))
            eventData.put("cachePath", (String) customTargetingParams.get("hb_cache_path"));

        return eventData;
    }
}
