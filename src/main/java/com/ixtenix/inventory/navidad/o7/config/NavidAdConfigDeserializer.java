/*
 * Turns the compact JSON ad configuration into a NavidAdConfig. It reads the whole input as a tree
 * and walks it level by level: "nAC", then the "aUs" list of ad units, then each unit's "aSCs"
 * selectors, then each selector's "aACs" adapters. Each level fills a fresh builder, and children
 * are built first and handed to their parent's builder. Most keys are copied only when present, so
 * a missing key leaves the builder default. A few keys are read without a presence check and must
 * exist. Filter entries, stop conditions and the display strategy id are upper-cased.
 */
package com.ixtenix.inventory.navidad.o7.config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.deser.std.StdDeserializer;
import org.codehaus.jackson.type.JavaType;

/**
 * The handled type is fixed by the constructor chosen, and the no-argument form targets
 * NavidAdConfig.
 */
public class NavidAdConfigDeserializer extends StdDeserializer<NavidAdConfig> {
    public NavidAdConfigDeserializer() {
        super(NavidAdConfig.class);
    }

    /**
     * Lets a subclass hand StdDeserializer a different handled class.
     */
    protected NavidAdConfigDeserializer(Class<?> vc) {
        super(vc);
    }

    /**
     * Same as the class form, but takes a JavaType, for example a parameterized type.
     */
    protected NavidAdConfigDeserializer(JavaType valueType) {
        super(valueType);
    }

    /**
     * Builds the units bottom-up: adapters, then the selector holding them, then the unit holding
     * the selectors, then the single config holding every unit.
     */
    @Override
    public NavidAdConfig deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        List<NavidAdConfig.AdUnitConfig> adUnits = new ArrayList<>();
        // The whole value is read once as a tree, so keys can be looked up in any order instead of
        // being streamed in document order.
        JsonNode root = jp.getCodec().readTree(jp);
        JsonNode navidAdConfig = root.get("nAC");
        // Without "nAC", the result is a config whose unit list is empty rather than null, the
        // same as when "aUs" is missing below.
        if (navidAdConfig == null) {
            return NavidAdConfig.builder().adUnits(adUnits).build();
        }
        JsonNode adUnitsJson = navidAdConfig.get("aUs");
        if (adUnitsJson == null) {
            return NavidAdConfig.builder().adUnits(adUnits).build();
        }
        // Each element of "aUs" becomes one AdUnitConfig, and input order is kept in adUnits.
        for (JsonNode adUnitJson : adUnitsJson) {
            NavidAdConfig.AdUnitConfig.AdUnitConfigBuilder adUnitConfigBuilder = NavidAdConfig.AdUnitConfig.builder();
            // Selectors are keyed by their "i" text, and a later selector with the same id
            // replaces the earlier one in this HashMap.
            Map<String, NavidAdConfig.AdSelectorConfig> adSelectorConfigMap = new HashMap<>();
            // Each unit must carry "aSCs", because get returns null for a missing key. Iterating a
            // JSON object yields its field values, so both an array and the id-keyed object the
            // serializer writes are accepted here.
            for (JsonNode adSelectorConfigJson : adUnitJson.get("aSCs")) {
                NavidAdConfig.AdSelectorConfig.AdSelectorConfigBuilder adSelectorConfigBuilder =
                        NavidAdConfig.AdSelectorConfig.builder();
                List<NavidAdConfig.AdAdapterConfig> adAdapterConfigs = new ArrayList<>();
                // Each selector must carry "aACs", and adapters keep their array order in
                // adAdapterConfigs.
                for (JsonNode adAdapterConfigJson : adSelectorConfigJson.get("aACs")) {
                    NavidAdConfig.AdAdapterConfig.AdAdapterConfigBuilder adAdapterConfigBuilder =
                            NavidAdConfig.AdAdapterConfig.builder();
                    // Only the placement keys tested below are copied, and any other key inside
                    // "p" is dropped. getTextValue gives null for a non-text node, so a numeric
                    // placement value is stored as null.
                    Map<String, String> placement = new HashMap<>();
                    if (adAdapterConfigJson.has("p")) {
                        JsonNode placementJson = adAdapterConfigJson.get("p");
                        if (placementJson.has("placement")) {
                            placement.put("placement", placementJson.get("placement").getTextValue());
                        }
                        if (placementJson.has("appId")) {
                            placement.put("appId", placementJson.get("appId").getTextValue());
                        }
                        if (placementJson.has("id")) {
                            placement.put("id", placementJson.get("id").getTextValue());
                        }
                        if (placementJson.has("appSignature")) {
                            placement.put("appSignature", placementJson.get("appSignature").getTextValue());
                        }
                        if (placementJson.has("location")) {
                            placement.put("location", placementJson.get("location").getTextValue());
                        }
                        if (placementJson.has("publisherId")) {
                            placement.put("publisherId", placementJson.get("publisherId").getTextValue());
                        }
                        if (placementJson.has("zoneId")) {
                            placement.put("zoneId", placementJson.get("zoneId").getTextValue());
                        }
                        if (placementJson.has("sdkKey")) {
                            placement.put("sdkKey", placementJson.get("sdkKey").getTextValue());
                        }
                        if (placementJson.has("instanceId")) {
                            placement.put("instanceId", placementJson.get("instanceId").getTextValue());
                        }
                        if (placementJson.has("sign")) {
                            placement.put("sign", placementJson.get("sign").getTextValue());
                        }
                        if (placementJson.has("unitId")) {
                            placement.put("unitId", placementJson.get("unitId").getTextValue());
                        }
                        if (placementJson.has("appid")) {
                            placement.put("appid", placementJson.get("appid").getTextValue());
                        }
                        if (placementJson.has("slotId")) {
                            placement.put("slotId", placementJson.get("slotId").getTextValue());
                        }
                        if (placementJson.has("key")) {
                            placement.put("key", placementJson.get("key").getTextValue());
                        }
                        if (placementJson.has("sellerId")) {
                            placement.put("sellerId", placementJson.get("sellerId").getTextValue());
                        }
                        if (placementJson.has("publisherId")) {
                            placement.put("publisherId", placementJson.get("publisherId").getTextValue());
                        }
                        if (placementJson.has("securityToken")) {
                            placement.put("securityToken", placementJson.get("securityToken").getTextValue());
                        }
                        if (placementJson.has("appKey")) {
                            placement.put("appKey", placementJson.get("appKey").getTextValue());
                        }
                        if (placementJson.has("apsSlotUuid")) {
                            placement.put("apsSlotUuid", placementJson.get("apsSlotUuid").getTextValue());
                        }
                        // "cR" is stored as the node's JSON text via toString rather than as a
                        // text value, so an object or array under "_c" survives as a string.
                        if (placementJson.has("_c")) {
                            JsonNode custom = placementJson.get("_c");
                            if (custom.has("cR")) {
                                placement.put("cR", custom.get("cR").toString());
                            }
                        }
                    }
                    adAdapterConfigBuilder.placement(placement);
                    // Ext values keep per-key types: "aL" and "aRT" become ints, "kvtT" a double,
                    // "t" and "omE" booleans, and "rSU" and "rHANU" strings. "bR", "bCs" and "vPs"
                    // are kept as whole JsonNode trees.
                    Map<String, Object> ext = new HashMap<>();
                    if (adAdapterConfigJson.has("ext")) {
                        JsonNode extJson = adAdapterConfigJson.get("ext");
                        if (extJson.has("aL")) {
                            ext.put("aL", extJson.get("aL").getIntValue());
                        }
                        if (extJson.has("aRT")) {
                            ext.put("aRT", extJson.get("aRT").getIntValue());
                        }
                        if (extJson.has("bR")) {
                            ext.put("bR", extJson.get("bR"));
                        }
                        if (extJson.has("kvtT")) {
                            ext.put("kvtT", extJson.get("kvtT").getDoubleValue());
                        }
                        if (extJson.has("t")) {
                            ext.put("t", extJson.get("t").getBooleanValue());
                        }
                        if (extJson.has("rSU")) {
                            ext.put("rSU", extJson.get("rSU").getTextValue());
                        }
                        if (extJson.has("bCs")) {
                            ext.put("bCs", extJson.get("bCs"));
                        }
                        if (extJson.has("vPs")) {
                            ext.put("vPs", extJson.get("vPs"));
                        }
                        if (extJson.has("omE")) {
                            ext.put("omE", extJson.get("omE").getBooleanValue());
                        }
                        if (extJson.has("rHANU")) {
                            ext.put("rHANU", extJson.get("rHANU").getTextValue());
                        }
                    }
                    adAdapterConfigBuilder.ext(ext);
                    // Scalar adapter fields are set only when their key is present, so an absent
                    // key leaves whatever default the builder has.
                    if (adAdapterConfigJson.has("pT")) {
                        adAdapterConfigBuilder.priceTarget(adAdapterConfigJson.get("pT").getTextValue());
                    }
                    if (adAdapterConfigJson.has("aDS")) {
                        adAdapterConfigBuilder.dataSharingAllowed(adAdapterConfigJson.get("aDS").getBooleanValue());
                    }
                    // Filters default to an empty, non-null list, and each entry must be text.
                    // Upper-casing uses Locale.ENGLISH so the result does not depend on the
                    // default locale: "banner" becomes "BANNER".
                    List<String> filterList = new ArrayList<>();
                    if (adAdapterConfigJson.has("fLs")) {
                        for (JsonNode filterJson : adAdapterConfigJson.get("fLs")) {
                            filterList.add(filterJson.getTextValue().toUpperCase(Locale.ENGLISH));
                        }
                    }
                    adAdapterConfigBuilder.filterList(filterList);
                    if (adAdapterConfigJson.has("aPI")) {
                        adAdapterConfigBuilder.adProviderId(adAdapterConfigJson.get("aPI").getTextValue());
                    }
                    if (adAdapterConfigJson.has("sI")) {
                        adAdapterConfigBuilder.sdkId(adAdapterConfigJson.get("sI").getTextValue());
                    }
                    if (adAdapterConfigJson.has("fI")) {
                        adAdapterConfigBuilder.factoryImplementation(adAdapterConfigJson.get("fI").getTextValue());
                    }
                    if (adAdapterConfigJson.has("cCT")) {
                        adAdapterConfigBuilder.creativeContentType(adAdapterConfigJson.get("cCT").getTextValue());
                    }
                    if (adAdapterConfigJson.has("iBA")) {
                        adAdapterConfigBuilder.iba(adAdapterConfigJson.get("iBA").getBooleanValue());
                    }
                    if (adAdapterConfigJson.has("aLTS")) {
                        adAdapterConfigBuilder.adapterLoadTimeoutSecs(adAdapterConfigJson.get("aLTS").getIntValue());
                    }
                    if (adAdapterConfigJson.has("aSTS")) {
                        adAdapterConfigBuilder.adapterShowTimeoutSecs(adAdapterConfigJson.get("aSTS").getIntValue());
                    }
                    if (adAdapterConfigJson.has("bRIS")) {
                        adAdapterConfigBuilder.bannerReloadIntervalSecs(adAdapterConfigJson.get("bRIS").getIntValue());
                    }
                    if (adAdapterConfigJson.has("bRFIS")) {
                        adAdapterConfigBuilder.bannerRefreshIntervalSecs(adAdapterConfigJson.get("bRFIS").getIntValue());
                    }
                    if (adAdapterConfigJson.has("s")) {
                        adAdapterConfigBuilder.score(adAdapterConfigJson.get("s").getDoubleValue());
                    }
                    // The adapter is built only after all its keys are read, then appended to this
                    // selector's list.
                    adAdapterConfigs.add(adAdapterConfigBuilder.build());
                }
                // Selector scalars are read after its adapters; each goes to its own builder, so
                // this order does not change the result.
                if (adSelectorConfigJson.has("i")) {
                    adSelectorConfigBuilder.id(adSelectorConfigJson.get("i").getTextValue());
                }
                if (adSelectorConfigJson.has("sTS")) {
                    adSelectorConfigBuilder.selectorTimeoutSecs(adSelectorConfigJson.get("sTS").getIntValue());
                }
                if (adSelectorConfigJson.has("aLTS")) {
                    adSelectorConfigBuilder.adapterLoadTimeoutSecs(adSelectorConfigJson.get("aLTS").getIntValue());
                }
                if (adSelectorConfigJson.has("bRIS")) {
                    adSelectorConfigBuilder.bannerReloadIntervalSecs(adSelectorConfigJson.get("bRIS").getIntValue());
                }
                if (adSelectorConfigJson.has("bRFIS")) {
                    adSelectorConfigBuilder.bannerRefreshIntervalSecs(adSelectorConfigJson.get("bRFIS").getIntValue());
                }
                if (adSelectorConfigJson.has("mI")) {
                    adSelectorConfigBuilder.maxIteration(adSelectorConfigJson.get("mI").getIntValue());
                }
                if (adSelectorConfigJson.has("mSS")) {
                    adSelectorConfigBuilder.maxStorageSize(adSelectorConfigJson.get("mSS").getIntValue());
                }
                if (adSelectorConfigJson.has("wPS")) {
                    adSelectorConfigBuilder.waterfallPauseSecs(adSelectorConfigJson.get("wPS").getIntValue());
                }
                if (adSelectorConfigJson.has("aELTS")) {
                    adSelectorConfigBuilder.adapterExtendedLoadTimeoutSecs(adSelectorConfigJson.get("aELTS").getIntValue());
                }
                // Each selector must carry "sCs", even as an empty array. Its entries must be text
                // and are upper-cased with Locale.ENGLISH like the filters.
                List<String> stopConditions = new ArrayList<>();
                for (JsonNode adSCsJson : adSelectorConfigJson.get("sCs")) {
                    stopConditions.add(adSCsJson.getTextValue().toUpperCase(Locale.ENGLISH));
                }
                // The map key is the selector's "i" text, read here without a presence check, so
                // "i" is required even though the builder id above is set only when present.
                adSelectorConfigMap.put(
                        adSelectorConfigJson.get("i").getTextValue(),
                        adSelectorConfigBuilder
                                .adAdapterConfigs(adAdapterConfigs)
                                .stopConditions(stopConditions)
                                .build());
            }
            // A display strategy is built only when "dS" exists; otherwise the unit's
            // displayStrategyConfig stays at the builder default.
            if (adUnitJson.has("dS")) {
                NavidAdConfig.DisplayStrategyConfig.DisplayStrategyConfigBuilder displayStrategyConfigBuilder =
                        NavidAdConfig.DisplayStrategyConfig.builder();
                JsonNode displayStrategyJson = adUnitJson.get("dS");
                if (displayStrategyJson.has("i")) {
                    // The id must be text when present, and it is upper-cased, for example
                    // "sequential" becomes "SEQUENTIAL".
                    displayStrategyConfigBuilder.id(displayStrategyJson.get("i").getTextValue().toUpperCase(Locale.ENGLISH));
                }
                if (displayStrategyJson.has("bRLIS")) {
                    displayStrategyConfigBuilder.bannerRetryLoadIntervalSecs(displayStrategyJson.get("bRLIS").getIntValue());
                }
                if (displayStrategyJson.has("aSTS")) {
                    displayStrategyConfigBuilder.adapterShowTimeoutSecs(displayStrategyJson.get("aSTS").getIntValue());
                }
                adUnitConfigBuilder.displayStrategyConfig(displayStrategyConfigBuilder.build());
            }
            // Unit "i" and "t" are optional here and stay at builder defaults when missing.
            if (adUnitJson.has("i")) {
                adUnitConfigBuilder.id(adUnitJson.get("i").getTextValue());
            }
            if (adUnitJson.has("t")) {
                adUnitConfigBuilder.type(adUnitJson.get("t").getTextValue());
            }
            // The selector map is attached last, after every selector of this unit has been read.
            adUnits.add(adUnitConfigBuilder.adSelectorConfigs(adSelectorConfigMap).build());
        }
        return NavidAdConfig.builder().adUnits(adUnits).build();
    }
}
