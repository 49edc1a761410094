/*
 * Reads bids out of a parsed response tree. getBid takes a node that holds a bid array and picks
 * one winning bid. parseListOfSeatBids and parseListOfBids each step down one level of the seatbid
 * → bid nesting. When a key is absent, all three return null rather than throwing.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RtbResponseParser {
    private static final String TARGETING_PARAMS_KEY_BID = "bid";
    private static final String TARGETING_PARAMS_KEY_EXT = "ext";
    private static final String TARGETING_PARAMS_KEY_PREBID = "prebid";
    private static final String TARGETING_PARAMS_KEY_TARGETING = "targeting";
    private static final String TARGETING_PARAMS_KEY_SEATBID = "seatbid";
    public static final String TARGETING_PARAMS_SIZE = "hb_size";
    private static final String PARAMS_KEY_SEAT = "seat";
    private static final String PARAMS_KEY_PRICE = "price";

    private Logger LOGGER = LoggerFactory.getLogger("navidad");

    /**
     * Returns null in three cases: the bid key is absent, the array is empty, or a null node is
     * met while parsing.
     */
    public JsonNode getBid(JsonNode adData) {

        try {
            if (isJsonNodeNullOrMissingValue(adData, TARGETING_PARAMS_KEY_BID)) {
                return null;
            }

            ArrayNode bids = (ArrayNode) adData.get(TARGETING_PARAMS_KEY_BID);
            if (isArrayNodeNullOrEmpty(bids)) {
                return null;
            }
            return getWinningBid(bids);

        } catch (NullPointerException exception) {
            LOGGER.error(exception.getLocalizedMessage(), "Error occurred whilst trying to parse ad data", exception);
            return null;
        }
    }

    /**
     * Because every Exception is caught here, a seatbid value that is not an array also yields
     * null, logged only at debug level.
     */
    public ArrayNode parseListOfSeatBids(JsonNode root) {
        try {
            if (isJsonNodeNullOrMissingValue(root, TARGETING_PARAMS_KEY_SEATBID)) {
                return null;
            }
            ArrayNode seatBids = (ArrayNode) root.get(TARGETING_PARAMS_KEY_SEATBID);
            if (isArrayNodeNullOrEmpty(seatBids)) {
                return null;
            }
            return seatBids;
        } catch (Exception exception) {
            LOGGER.debug("Error occurred whilst trying to parse ad data", exception);
            return null;
        }
    }

    /**
     * Unlike the other two methods, this one has no emptiness check or catch: an empty bid array
     * is returned as it is.
     */
    public ArrayNode parseListOfBids(JsonNode seatBidNode) {
        if (isJsonNodeNullOrMissingValue(seatBidNode, TARGETING_PARAMS_KEY_BID)) {
            return null;
        }
        return (ArrayNode) seatBidNode.get(TARGETING_PARAMS_KEY_BID);
    }

    // The last bid carrying non-empty ext.prebid.targeting is picked.
    private JsonNode getWinningBid(ArrayNode bids) {
        JsonNode winningBid = null;

        // Later qualifying bids overwrite earlier ones. For example, bids [A with targeting
        // {"hb_pb":"1"}, B with no ext, C with targeting {}] give A. If a bid D with non-empty
        // targeting followed them, D would win.
        for (JsonNode candidateBid : bids) {
            JsonNode candidateBidExt = candidateBid.get(TARGETING_PARAMS_KEY_EXT);
            if (isJsonNodeNullOrMissingValue(candidateBidExt, TARGETING_PARAMS_KEY_PREBID)) {
                continue;
            }
            JsonNode candidateBidPrebid = candidateBidExt.get(TARGETING_PARAMS_KEY_PREBID);
            if (isJsonNodeNullOrMissingValue(candidateBidPrebid, TARGETING_PARAMS_KEY_TARGETING)) {
                continue;
            }
            JsonNode targetingParamsJson = candidateBidPrebid.get(TARGETING_PARAMS_KEY_TARGETING);
            // A targeting key holding JSON null has size 0, so it is skipped just like an empty
            // object.
            if (targetingParamsJson == null || targetingParamsJson.size() == 0) {
                continue;
            }
            winningBid = candidateBid;
        }
        return winningBid;
    }

    private boolean isJsonNodeNullOrMissingValue(JsonNode node, String key) {
        // has(key) is true even when the key maps to JSON null, so callers still check the fetched
        // value.
        return (node == null || !node.has(key));
    }

    private boolean isArrayNodeNullOrEmpty(ArrayNode node) {
        return (node == null || node.size() == 0);
    }
}
