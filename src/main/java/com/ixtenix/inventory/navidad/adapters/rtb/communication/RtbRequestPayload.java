/*
 * Assembles an outgoing bid request as a JSON string. A Builder owns one RtbRequest, and each
 * fluent method fills one part of it: device, app, impression, extension, regulations, user or
 * source. build() then serializes the whole object through Util. The methods can run in any order,
 * and calling one again replaces the part it set before. The ext and regs parts are built as
 * Jackson trees rather than DTOs. Every IOException is logged to the "navidad" logger instead of
 * being thrown, so a caller sees a part left unset or a null string, not an exception.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication;

import com.ixtenix.inventory.api.configuration.Util;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.App;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Banner;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BannerFormat;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Device;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Impression;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Location;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.O7hb;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Publisher;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Source;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.User;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Video;
import com.ixtenix.inventory.navidad.adapters.rtb.creative.CreativeSize;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RtbRequestPayload {
    /**
     * Field names the Builder writes into the ext and regs trees and the source extension map.
     */
    private static final String PROPERTY_TARGETING = "targeting";
    private static final String PROPERTY_EXT = "ext";
    private static final String PROPERTY_PREBID = "prebid";
    private static final String PROPERTY_O7HB = "o7hb";
    private static final String PROPERTY_COPPA = "coppa";
    private static final String PROPERTY_GDPR = "gdpr";
    private static final String PROPERTY_OMIDPN = "omidpn";
    private static final String PROPERTY_OMIDPV = "omidpv";

    /**
     * Public key names for the prebid targeting data found in a bid, under ext.prebid.targeting,
     * and its hb_ entries.
     */
    public static final String TARGETING_PARAMS_KEY_TARGETING = "targeting";
    public static final String TARGETING_PARAMS_KEY_EXT = "ext";
    public static final String TARGETING_PARAMS_KEY_PREBID = "prebid";

    public static final String TARGETING_PARAMS_KEY_BID = "bid";
    public static final String TARGETING_PARAMS_KEY_HB_BIDDER = "hb_bidder";
    public static final String TARGETING_PARAMS_KEY_HB_CACHE_ID = "hb_cache_id";
    public static final String TARGETING_PARAMS_KEY_HB_CACHE_HOST = "hb_cache_host";
    public static final String TARGETING_PARAMS_KEY_HB_CACHE_PATH = "hb_cache_path";
    private static final Logger LOGGER = LoggerFactory.getLogger("navidad");

    private static boolean isIpv6Format(String address) {
        return null != address && address.contains(":");
    }

    /**
     * Collects request parts on a single RtbRequest; nothing is serialized until build(), so parts
     * can be set or replaced freely up to that point.
     */
    public static class Builder {
        RtbRequest request;

        {
            // Instance initializer: each Builder gets its own fresh RtbRequest, so two builders
            // never share request state.
            request = new RtbRequest();
        }

        public Builder id(String id) {
            request.setId(id);
            return this;
        }

        public Builder isInTestMode(boolean isInTestMode) {
            // Only true writes a value (test = 1); false leaves the test field untouched rather
            // than writing 0.
            if (isInTestMode) {
                request.setTest(1);
            }

            return this;
        }

        public Builder maxExchangeTimeMillis(Integer maxExchangeTimeMillis) {
            request.setMaxExchangeTimeMillis(maxExchangeTimeMillis);
            return this;
        }

        public Builder device(int deviceType, int doNotTrack, int limitAdvertisingTracking, int screenHeightPixels,
                              int screenWidthPixels, int physicalPixelsPerInch, String hardwareVersion,
                              String identifierForAdvertising, int javascript,
                              String language, String deviceMake, String deviceModel,
                              String operatingSystem, String operatingSystemVersion, String userAgent,
                              int connectionType, String countryCode) {
            // The parameters reach the Device constructor in a different order than they arrive
            // here, so the mapping is by position; reordering either list must keep the two in
            // step. countryCode is wrapped in a Location and ends up as geo.country.
            request.setDevice(new Device(
                    operatingSystem,
                    identifierForAdvertising,
                    hardwareVersion,
                    screenHeightPixels,
                    screenWidthPixels,
                    physicalPixelsPerInch,
                    javascript,
                    connectionType,
                    language,
                    doNotTrack,
                    limitAdvertisingTracking,
                    userAgent,
                    deviceType,
                    new Location(countryCode),
                    operatingSystemVersion,
                    deviceModel,
                    deviceMake
            ));

            return this;
        }

        public Builder app(String bundleId, String appDomain, String appName, String appStoreId, String publisherDomain) {
            // appStoreId and publisherDomain are not App fields; they go into the nested
            // Publisher.
            request.setApp(new App(
                    bundleId,
                    appDomain,
                    appName,
                    new Publisher(appStoreId, publisherDomain)
            ));
            return this;
        }

        public Builder ext(List<String> installedApps, String uidForExtension,
                           String o7HbAppId, String libraryVersion,
                           Map<String, Integer> gdprConsents, String platform) {
            // Produces {"o7hb": {...}}. The O7hb object is serialized to a string and parsed back
            // as an ObjectNode, so its own JSON names (installedapps, lv, gdprconsents) and its
            // NON_NULL rule shape the nested object. If either step throws, the error is logged
            // and any extension set earlier stays in place.
            try {
                // Starts from an empty JSON object so further keys can be added beside o7hb.
                JsonNode ext = Util.deserializeJsonString("{}", JsonNode.class);
                O7hb o7HbModelData = new O7hb(installedApps, uidForExtension, o7HbAppId, platform, libraryVersion,
                        gdprConsents);
                String o7hbContentString = Util.serializeJavaObjectAsString(o7HbModelData);
                ObjectNode node = Util.deserializeJsonString(o7hbContentString, ObjectNode.class);
                ((ObjectNode) ext).put(PROPERTY_O7HB, node);
                request.setExtension(ext);
            } catch (IOException ex) {
                LOGGER.error(ex.getMessage(), ex);
            }

            return this;
        }

        public Builder imp(String impId, boolean isVideo, CreativeSize size,
                           int isInterstitial, String tagId, int[] bannerApiFrameworks, int bannerPosition,
                           List<String> videoMime, int[] videoProtocol, int videoPosition, int[] videoApiFrameworks, Map<String, Object> extensionMap) {

            // Exactly one of banner and video is built; the other stays null, and Impression's
            // NON_NULL rule drops it from the JSON.
            Banner banner = null;
            Video video = null;
            if (isVideo) {
                video = new Video(videoMime, videoProtocol, size.getWidth(), size.getHeight(),
                        videoApiFrameworks, videoPosition);
            } else {
                // The format list holds a single entry equal to the creative size, e.g. a 320x50
                // size gives format [{320x50}] and w=320, h=50.
                List<BannerFormat> formats = new ArrayList<>();
                formats.add(new BannerFormat(size.getWidth(), size.getHeight()));
                banner = new Banner(formats, size.getWidth(), size.getHeight(), bannerApiFrameworks, bannerPosition);
            }

            // Always a one-element list that replaces any earlier impressions, so a second imp()
            // call keeps only the last impression.
            List<Impression> imps = new ArrayList<>();
            imps.add(new Impression(impId, banner, video, tagId, isInterstitial, extensionMap));
            request.setImpressions(imps);

            return this;
        }

        public Builder regs(boolean isTagForKids, boolean isTagForChildDirectedTreatment) {
            // Two shapes can result: for kids, {"ext":{"gdpr":1}} with no coppa key; otherwise
            // {"coppa": n}.
            try {
                JsonNode regs = Util.deserializeJsonString("{}", JsonNode.class);

                if (isTagForKids) {
                    try {
                        JsonNode gdprRegs = Util.deserializeJsonString("{}", JsonNode.class);
                        ((ObjectNode) gdprRegs).put(PROPERTY_GDPR, 1);
                        ((ObjectNode) regs).put(PROPERTY_EXT, gdprRegs);
                    } catch (IOException ex) {
                        // If the inner tree cannot be created, regs is still stored, as an empty
                        // object.
                        LOGGER.error(ex.getMessage(), ex);
                    }

                } else {
                    ((ObjectNode) regs).put(PROPERTY_COPPA, isTagForChildDirectedTreatment ? 0 : 1);
                }

                request.setRegulations(regs);
            } catch (IOException ex) {
                // When the outer tree fails, the regulations set by an earlier call stay as they
                // were.
                LOGGER.error(ex.getMessage(), ex);
            }
            return this;
        }

        public Builder user(Integer yearOfBirth, String gender) {
            request.setUser(new User(yearOfBirth, gender));
            return this;
        }

        public Builder source(boolean isOpenMeasurementVerified, String omidPartnerName, String omidPartnerVersion) {
            // When not verified nothing is written, so a source set by an earlier call remains.
            if (isOpenMeasurementVerified) {
                Map<String, Object> sourceExt = new HashMap<>();
                sourceExt.put(PROPERTY_OMIDPN, omidPartnerName);
                sourceExt.put(PROPERTY_OMIDPV, omidPartnerVersion);

                request.setSource(new Source(sourceExt));
            }
            return this;
        }

        /**
         * Lets callers read the device set by device() and adjust it before build(), e.g. through
         * Device.setMobileCountryCodeAndMobileNetworkCode, which no builder method sets.
         */
        public Device getDevice() {
            return request.getDevice();
        }

        public List<Impression> getImpressions() {
            return request.getImpressions();
        }

        /**
         * Returns null when serialization fails, so callers must check for null. Calling build()
         * again serializes the current state once more.
         */
        public String build() {
            try {
                return Util.serializeJavaObjectAsString(request);
            } catch (IOException ex) {
                LOGGER.error(ex.getMessage(), ex);
            }
            return null;
        }
    }
}
