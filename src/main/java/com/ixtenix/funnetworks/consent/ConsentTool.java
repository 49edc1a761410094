package com.ixtenix.funnetworks.consent;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.funnetworks.felis.ConfigCompat;
import com.ixtenix.funnetworks.util.CountryManager;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.ixtenix.funnetworks.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.codehaus.jackson.annotate.JsonProperty;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's GDPR consents to the ad partners. The partners and how long an answer stays valid
 * come from the config's "consentTool" section; the answers are kept on the device. GDPR applies
 * when the user's country (see CountryManager) is in the EEA, the UK or Switzerland.
 */
public class ConsentTool {
    private static final String TAG = ConsentTool.class.getSimpleName();

    private static final String PREFERENCES_NAME = "consentTool";
    private static final String CONSENTS_KEY = "consents";
    private static final String ANSWERED_AT_KEY = "answeredAt";

    /**
     * ISO 3166 two-letter codes in upper case, so the United Kingdom is "GB"; the lookup
     * upper-cases the country, so "gb" matches too.
     */
    private static final Set<String> GDPR_COUNTRY_CODES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO", "GB", "CH"));

    private static ConsentTool instance;

    private final Context context;

    private ConsentTool(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so two threads can't each create an instance.
     */
    public static synchronized ConsentTool getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the instance never holds an activity for the
            // life of the process.
            instance = new ConsentTool(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isGdprCountry() {
        String countryCode = CountryManager.getCountryCode(context);
        // An unknown country counts as outside GDPR, so no consent screen is asked for.
        return countryCode != null && GDPR_COUNTRY_CODES.contains(countryCode.toUpperCase(Locale.US));
    }

    /**
     * True only for a partner the user approved; the id or the shown name may be given, in any
     * letter case.
     */
    public boolean haveConsent(String providerName) {
        List<GameEngineConsentDto> stored = getStoredConsents();
        // With nothing stored, every partner counts as not consented.
        if (stored == null || providerName == null) {
            return false;
        }
        for (GameEngineConsentDto consent : stored) {
            if (providerName.equalsIgnoreCase(consent.getId()) || providerName.equalsIgnoreCase(consent.getDisplayName())) {
                // The first match decides, even when it is unapproved; later entries are not
                // checked.
                return consent.isApproved();
            }
        }
        return false;
    }

    /**
     * Empty outside GDPR countries. Otherwise FIRST_TIME until the first answer, then NEW_CONSENT
     * while the config names a partner without an answer and EXPIRED_CONSENT once the answer is
     * older than the config's validityDays (no expiry without it).
     */
    public EnumSet<ConsentToolShow> getShowConsentTool() {
        EnumSet<ConsentToolShow> flags = EnumSet.noneOf(ConsentToolShow.class);
        if (!isGdprCountry()) {
            return flags;
        }
        List<GameEngineConsentDto> stored = getStoredConsents();
        // Only null means never answered; a stored empty list gets no FIRST_TIME, and unreadable
        // stored JSON yields the entries read before the error, not null.
        if (stored == null) {
            flags.add(ConsentToolShow.FIRST_TIME);
            return flags;
        }
        ConsentConfig config = getConfig();
        for (GameEngineConsentDto provider : config.providers) {
            // Matches by exact id, letter case included, unlike haveConsent.
            if (find(stored, provider.getId()) == null) {
                flags.add(ConsentToolShow.NEW_CONSENT);
                break;
            }
        }
        long answeredAt = getPreferences().getLong(ANSWERED_AT_KEY, 0L);
        // Strictly greater: with validityDays 30 the limit is 2,592,000,000 ms, and an answer
        // exactly that old is not yet expired. A clock set back gives a negative age and never
        // expires.
        if (config.validityDays > 0
                && System.currentTimeMillis() - answeredAt > TimeUnit.DAYS.toMillis(config.validityDays)) {
            flags.add(ConsentToolShow.EXPIRED_CONSENT);
        }
        return flags;
    }

    /**
     * The config's partners with the user's last answers (unanswered ones unapproved); the stored
     * answers while the config names none. Both screens list the same partners.
     */
    public List<GameEngineConsentDto> getConsents(ConsentFromSceneType mode) {
        List<GameEngineConsentDto> stored = getStoredConsents();
        List<GameEngineConsentDto> providers = getConfig().providers;
        List<GameEngineConsentDto> consents = new ArrayList<>();
        // No partners in the config but stored answers: those are returned as they are; with
        // neither, the list is empty.
        if (providers.isEmpty() && stored != null) {
            consents.addAll(stored);
            return consents;
        }
        for (GameEngineConsentDto provider : providers) {
            GameEngineConsentDto answer = stored != null ? find(stored, provider.getId()) : null;
            // Fresh objects, so edits to the returned list change nothing stored until
            // setConsents.
            consents.add(new GameEngineConsentDto(provider.getId(), provider.getDisplayName(), answer != null && answer.isApproved()));
        }
        return consents;
    }

    /**
     * Saves the answers as given and the time of answering.
     */
    public void setConsents(List<GameEngineConsentDto> consents) {
        JSONArray array = new JSONArray();
        try {
            for (GameEngineConsentDto consent : consents) {
                // These keys must match the ones getStoredConsents reads.
                array.put(new JSONObject()
                        .put("id", consent.getId())
                        .put("displayName", consent.getDisplayName())
                        .put("approved", consent.isApproved()));
            }
        } catch (JSONException e) {
            Logger.error(TAG, "Unable to save consents", e);
            // Nothing is saved, so the previous answers and their time stay.
            return;
        }
        // Both keys go in one edit, so answers and time change together; apply writes in the
        // background.
        getPreferences().edit()
                .putString(CONSENTS_KEY, array.toString())
                .putLong(ANSWERED_AT_KEY, System.currentTimeMillis())
                .apply();
    }

    /**
     * Null while nothing was ever answered.
     */
    private List<GameEngineConsentDto> getStoredConsents() {
        String json = getPreferences().getString(CONSENTS_KEY, null);
        if (json == null) {
            return null;
        }
        List<GameEngineConsentDto> consents = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // A missing id reads as null, which find never matches.
                consents.add(new GameEngineConsentDto(object.optString("id", null),
                        object.optString("displayName", null), object.optBoolean("approved", false)));
            }
        } catch (JSONException e) {
            Logger.error(TAG, "Unable to read consents", e);
        }
        return consents;
    }

    private static GameEngineConsentDto find(List<GameEngineConsentDto> consents, String id) {
        for (GameEngineConsentDto consent : consents) {
            if (consent.getId() != null && consent.getId().equals(id)) {
                return consent;
            }
        }
        return null;
    }

    /**
     * An unreadable or missing config names no partners and sets no expiry.
     */
    private ConsentConfig getConfig() {
        try {
            // Parsed on every call, so a config change is seen the next time.
            ConsentConfigResponse response = Util.JSONStringToObj(ConfigCompat.getRawData(), ConsentConfigResponse.class);
            // A section without providers counts as missing, and its validityDays is ignored too.
            if (response.consentTool != null && response.consentTool.providers != null) {
                return response.consentTool;
            }
        } catch (Exception e) {
            Logger.warning(TAG, "Unable to read the consent config.");
        }
        return new ConsentConfig();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    static class ConsentConfigResponse implements NonObfuscatable {
        @JsonProperty("consentTool")
        ConsentConfig consentTool = null;
    }

    /**
     * Defaults mean no partners and no expiry.
     */
    static class ConsentConfig implements NonObfuscatable {
        @JsonProperty("providers")
        List<GameEngineConsentDto> providers = new ArrayList<>();
        @JsonProperty("validityDays")
        int validityDays = 0;
    }
}
