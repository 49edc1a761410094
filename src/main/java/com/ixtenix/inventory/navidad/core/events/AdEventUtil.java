/*
 * Builds the JSON payload strings attached to ad events, one builder per event type, from a single
 * lazily created instance. Each builder puts its fields into a fresh JSONObject, logs and swallows
 * any JSONException, and returns toString. A failure therefore yields only the fields added before
 * it, not an exception. Many builders delegate to another builder with the same fields, so
 * different event types can carry identical payloads.
 */
package com.ixtenix.inventory.navidad.core.events;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdEventUtil {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AdEventUtil instance;

    private static final String REQUEST_ID_FIELD = "requestId";
    private static final String AD_SELECTOR_ID_FIELD = "adSelectorId";
    private static final String ERROR_MESSAGE = "errorMessage";
    private static final String HB_FIELD = "hb";
    private static final String PRELOAD_USED = "preloadUsed";
    private static final String GIVE_REWARD = "give-reward";

    protected final Logger LOGGER = LoggerFactory.getLogger("navidad");

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private AdEventUtil() {
    }

    public static AdEventUtil getInstance() {
        if (instance == null) {
            instance = new AdEventUtil();
        }
        return instance;
    }

    /**
     * Returns the same fixed value on every call and takes no input.
     */
    public Long getSelectionId() {
        return 123456L;
    }

    /**
     * Produces an object whose only field is adSelectorId. org.json removes a key when its value
     * is null, so a null adSelectorId gives an empty object.
     */
    public String getAdSelectorStartedDataJson(String adSelectorId) {
        JSONObject data = new JSONObject();

        try {
            data.put(AD_SELECTOR_ID_FIELD, adSelectorId);
        } catch (JSONException e) {
            LOGGER.debug("Error parsing field.");
        }

        return data.toString();
    }

    /**
     * Ad has been requested.
     */
    public String getAdRequestedJsonData(String adSelectorId, Long requestId, Boolean preloadUsed) {
        JSONObject data = new JSONObject();

        try {
            data.put(AD_SELECTOR_ID_FIELD, adSelectorId);
            data.put(REQUEST_ID_FIELD, requestId);
            // preloadUsed is added only when it is given. For example, ("s1", 7L, true) yields
            // adSelectorId s1, requestId 7 and preloadUsed true, while the two-argument overload
            // leaves preloadUsed out.
            if (preloadUsed != null) {
                data.put(PRELOAD_USED, preloadUsed);
            }
        } catch (JSONException e) {
            LOGGER.debug("Error parsing field.");
        }

        return data.toString();
    }

    /**
     * The filtered and loaded builders below call this overload, so their payloads match a request
     * payload without preloadUsed.
     */
    public String getAdRequestedJsonData(String adSelectorId, Long requestId) {
        return getAdRequestedJsonData(adSelectorId, requestId, null);
    }

    /**
     * Failed to request ad.
     */
    public String getAdFailedJsonData(String adSelectorId, Long requestId, String errorMessage) {
        // Writes the same three fields as getAdShowFailedJsonData, which builds them separately,
        // so both must be changed together to keep one payload shape.
        JSONObject data = new JSONObject();

        try {
            data.put(AD_SELECTOR_ID_FIELD, adSelectorId);
            data.put(REQUEST_ID_FIELD, requestId);
            data.put(ERROR_MESSAGE, errorMessage);
        } catch (JSONException e) {
            LOGGER.debug("Error parsing field.");
        }

        return data.toString();
    }

    /**
     * Ad request was filtered.
     */
    public String getAdRequestFilteredJsonData(String adSelectorId, Long requestId) {
        return getAdRequestedJsonData(adSelectorId, requestId);
    }

    /**
     * Ad was successfully loaded.
     */
    public String getAdLoadedJsonData(String adSelectorId, Long requestId) {
        return getAdRequestedJsonData(adSelectorId, requestId);
    }

    /**
     * Ad load failed.
     */
    public String getAdLoadFailedJsonData(String adSelectorId, Long requestId, String errorMessage) {
        return getAdFailedJsonData(adSelectorId, requestId, errorMessage);
    }

    /**
     * Ad selector stopped.
     */
    public String getAdSelectorStoppedJsonData(String adSelectorId) {
        // The stopped, finished and start-failed payloads all reuse the started payload and carry
        // only the selector id.
        return getAdSelectorStartedDataJson(adSelectorId);
    }

    /**
     * Ad selector finished.
     */
    public String getAdSelectorFinishedJsonData(String adSelectorId) {
        return getAdSelectorStartedDataJson(adSelectorId);
    }

    /**
     * Failed to start ad selector.
     */
    public String getAdSelectorStartFailedDataJson(String adSelectorId) {
        return getAdSelectorStartedDataJson(adSelectorId);
    }

    /**
     * Ad failed to be shown.
     */
    public String getAdShowFailedJsonData(String adSelectorId, Long requestId, String errorMessage) {
        JSONObject data = new JSONObject();

        try {
            data.put(AD_SELECTOR_ID_FIELD, adSelectorId);
            data.put(REQUEST_ID_FIELD, requestId);
            data.put(ERROR_MESSAGE, errorMessage);
        } catch (JSONException e) {
            LOGGER.debug("Error parsing field.");
        }

        return data.toString();
    }

    /**
     * Ad has been shown.
     */
    public String getAdShownJsonData(String adSelectorId, Long requestId) {
        JSONObject data = new JSONObject();

        try {
            data.put(AD_SELECTOR_ID_FIELD, adSelectorId);
            data.put(REQUEST_ID_FIELD, requestId);
        } catch (JSONException e) {
            LOGGER.debug("Error parsing field.");
        }

        return data.toString();
    }

    /**
     * Ad has been clicked by user.
     */
    public String getAdClickedJsonData(String adSelectorId, Long requestId) {
        // The clicked and completed payloads are identical to the shown payload.
        return getAdShownJsonData(adSelectorId, requestId);
    }

    /**
     * Ad has been dismissed.
     */
    public String getAdDismissedJsonData(String adSelectorId, Long requestId, Boolean giveReward) {
        JSONObject data = new JSONObject();

        try {
            data.put(AD_SELECTOR_ID_FIELD, adSelectorId);
            data.put(REQUEST_ID_FIELD, requestId);
            // give-reward is written only for a non-null giveReward, so a dismissal without reward
            // information carries just the two ids.
            if (giveReward != null) {
                data.put(GIVE_REWARD, giveReward);
            }
        } catch (JSONException e) {
            LOGGER.debug("Error parsing field.");
        }

        return data.toString();
    }

    /**
     * Ad has been completed.
     */
    public String getAdCompletedJsonData(String adSelectorId, Long requestId) {
        return getAdShownJsonData(adSelectorId, requestId);
    }

    /**
     * Ad preload has been requested.
     */
    public String getAdPreloadRequestedJsonData(String adSelectorId) {
        // The preload requested, filtered and failed builders each write only the selector id.
        // Unlike the other builders, they pass the exception itself to the log.
        JSONObject data = new JSONObject();

        try {
            data.put(AD_SELECTOR_ID_FIELD, adSelectorId);
        } catch (JSONException e) {
            LOGGER.debug("Error parsing field.", e);
        }

        return data.toString();
    }

    /**
     * Ad preload request filtered out.
     */
    public String getAdPreloadRequestFiltered(String adSelectorId) {
        JSONObject data = new JSONObject();

        try {
            data.put(AD_SELECTOR_ID_FIELD, adSelectorId);
        } catch (JSONException e) {
            LOGGER.debug("Error parsing field.", e);
        }

        return data.toString();
    }

    /**
     * Ad preload has been loaded successfully.
     */
    public String getAdPreloadedJsonData(String adSelectorId, Map<String, String> haderBiddingParam) {
        JSONObject data = new JSONObject();

        try {
            // The header-bidding map is copied into a nested object under the hb key, next to the
            // selector id.
            JSONObject heaserParams = new JSONObject(haderBiddingParam);
            data.put(HB_FIELD, heaserParams);
            data.put(AD_SELECTOR_ID_FIELD, adSelectorId);
        } catch (JSONException e) {
            LOGGER.debug("Error parsing field.", e);
        }

        return data.toString();
    }

    /**
     * Ad preload has failed to load.
     */
    public String getAdPreloadFailedJsonData(String adSelectorId) {
        JSONObject data = new JSONObject();

        try {
            data.put(AD_SELECTOR_ID_FIELD, adSelectorId);
        } catch (JSONException e) {
            LOGGER.debug("Error parsing field.", e);
        }

        return data.toString();
    }
}
