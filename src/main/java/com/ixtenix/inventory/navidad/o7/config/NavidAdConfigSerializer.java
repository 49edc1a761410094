/*
 * Writes a NavidAdConfig back into the compact JSON shape the deserializer reads: a root object
 * with "nAC", holding the "aUs" unit array. serialize drives the walk and delegates by level. Each
 * unit gets its display strategy and then its selectors, and each selector gets its adapters and
 * then its stop conditions. Every helper writes into the JSON object currently open, so the call
 * order fixes both nesting and field order. Keys the deserializer reads without checks are written
 * even when empty.
 */
package com.ixtenix.inventory.navidad.o7.config;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;
import org.codehaus.jackson.type.JavaType;

/**
 * No state is kept, so the constructors only mirror the deserializer's shape.
 */
public class NavidAdConfigSerializer extends JsonSerializer<NavidAdConfig> {
    public NavidAdConfigSerializer() {
        this(NavidAdConfig.class);
    }

    /**
     * The argument is ignored, so every instance behaves the same.
     */
    protected NavidAdConfigSerializer(Class<?> vc) {
    }

    protected NavidAdConfigSerializer(JavaType type) {
    }

    /**
     * Writes {"nAC":{...}} even for an empty config. "aUs" is omitted when the unit list is null
     * or empty, which the deserializer reads back as an empty list.
     */
    @Override
    public void serialize(NavidAdConfig value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
        jgen.writeStartObject();
        jgen.writeObjectFieldStart("nAC");
        if (value.getAdUnits() != null && !value.getAdUnits().isEmpty()) {
            jgen.writeArrayFieldStart("aUs");
            for (NavidAdConfig.AdUnitConfig adUnit : value.getAdUnits()) {
                jgen.writeStartObject();
                // Unit "i" and "t" are always written, so a null id or type appears as a JSON
                // null.
                jgen.writeStringField("i", adUnit.getId());
                jgen.writeStringField("t", adUnit.getType());
                serializeDisplayStrategy(adUnit, jgen, provider);
                serializeSelectors(adUnit, jgen, provider);
                jgen.writeEndObject();
            }
            jgen.writeEndArray();
        }
        // The first close ends the "nAC" object and the second ends the root object.
        jgen.writeEndObject();
        jgen.writeEndObject();
    }

    private void serializeDisplayStrategy(NavidAdConfig.AdUnitConfig adUnit, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
        // "dS" is omitted when the unit has no display strategy. Its three fields are always
        // written once it is present, and the id is upper-cased to match what the deserializer
        // stores.
        if (adUnit != null && adUnit.getDisplayStrategyConfig() != null) {
            jgen.writeObjectFieldStart("dS");
            jgen.writeStringField("i", adUnit.getDisplayStrategyConfig().getId().toUpperCase(Locale.ENGLISH));
            jgen.writeNumberField("bRLIS", adUnit.getDisplayStrategyConfig().getBannerRetryLoadIntervalSecs());
            jgen.writeNumberField("aSTS", adUnit.getDisplayStrategyConfig().getAdapterShowTimeoutSecs());
            jgen.writeEndObject();
        }
    }

    private void serializeSelectors(NavidAdConfig.AdUnitConfig adUnit, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
        // Selectors go out as an object keyed by id, whose values the deserializer iterates. It is
        // always opened, possibly empty, since the deserializer reads "aSCs" unchecked.
        jgen.writeObjectFieldStart("aSCs");
        if (adUnit.getAdSelectorConfigs() != null && !adUnit.getAdSelectorConfigs().isEmpty()) {
            for (Map.Entry<String, NavidAdConfig.AdSelectorConfig> entry : adUnit.getAdSelectorConfigs().entrySet()) {
                // The field name is the selector's own id rather than the map key; for maps built
                // by the deserializer the two are the same.
                jgen.writeFieldName(entry.getValue().getId());
                jgen.writeStartObject();
                jgen.writeStringField("i", entry.getValue().getId());
                jgen.writeNumberField("sTS", entry.getValue().getSelectorTimeoutSecs());
                jgen.writeNumberField("aLTS", entry.getValue().getAdapterLoadTimeoutSecs());
                jgen.writeNumberField("bRIS", entry.getValue().getBannerReloadIntervalSecs());
                jgen.writeNumberField("bRFIS", entry.getValue().getBannerRefreshIntervalSecs());
                jgen.writeNumberField("mI", entry.getValue().getMaxIteration());
                jgen.writeNumberField("mSS", entry.getValue().getMaxStorageSize());
                jgen.writeNumberField("wPS", entry.getValue().getWaterfallPauseSecs());
                jgen.writeNumberField("aELTS", entry.getValue().getAdapterExtendedLoadTimeoutSecs());
                // Adapters are written before stop conditions, and both go inside this selector's
                // open object.
                serializeAdapters(entry, jgen, provider);
                serializeStopConditions(entry, jgen, provider);
                jgen.writeEndObject();
            }
        }
        jgen.writeEndObject();
    }

    private void serializeStopConditions(Map.Entry<String, NavidAdConfig.AdSelectorConfig> entry, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
        // An empty list is still written as "sCs", because the deserializer requires the key.
        // The deserializer always sets this list, so a list it built is never null.
        if (entry == null || entry.getValue() == null) {
            return;
        }
        provider.defaultSerializeField("sCs", entry.getValue().getStopConditions(), jgen);
    }

    private void serializeAdapters(Map.Entry<String, NavidAdConfig.AdSelectorConfig> entry, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
        // An empty "aACs" array is still written when there are no adapters, because the
        // deserializer iterates "aACs" unchecked.
        jgen.writeArrayFieldStart("aACs");
        if (entry != null && entry.getValue() != null && !entry.getValue().getAdAdapterConfigs().isEmpty()) {
            for (NavidAdConfig.AdAdapterConfig adAdapter : entry.getValue().getAdAdapterConfigs()) {
                jgen.writeStartObject();
                // Optional adapter fields are skipped when null, while "iBA", "s" and "aDS" are
                // always written.
                if (adAdapter.getAdProviderId() != null) {
                    jgen.writeStringField("aPI", adAdapter.getAdProviderId());
                }
                if (adAdapter.getSdkId() != null) {
                    jgen.writeStringField("sI", adAdapter.getSdkId());
                }
                if (adAdapter.getFactoryImplementation() != null) {
                    jgen.writeStringField("fI", adAdapter.getFactoryImplementation());
                }
                if (adAdapter.getCreativeContentType() != null) {
                    jgen.writeStringField("cCT", adAdapter.getCreativeContentType());
                }
                jgen.writeBooleanField("iBA", adAdapter.isIba());
                if (adAdapter.getAdapterLoadTimeoutSecs() != null) {
                    jgen.writeNumberField("aLTS", adAdapter.getAdapterLoadTimeoutSecs());
                }
                if (adAdapter.getAdapterShowTimeoutSecs() != null) {
                    jgen.writeNumberField("aSTS", adAdapter.getAdapterShowTimeoutSecs());
                }
                if (adAdapter.getBannerReloadIntervalSecs() != null) {
                    jgen.writeNumberField("bRIS", adAdapter.getBannerReloadIntervalSecs());
                }
                if (adAdapter.getBannerRefreshIntervalSecs() != null) {
                    jgen.writeNumberField("bRFIS", adAdapter.getBannerRefreshIntervalSecs());
                }
                jgen.writeNumberField("s", adAdapter.getScore());
                if (adAdapter.getPriceTarget() != null) {
                    jgen.writeStringField("pT", adAdapter.getPriceTarget());
                }
                jgen.writeBooleanField("aDS", adAdapter.isDataSharingAllowed());
                // Filters, placement and ext follow the scalar fields, and each helper omits its
                // key when there is nothing to write.
                serializeFilters(adAdapter, jgen, provider);
                serializePlacements(adAdapter, jgen, provider);
                serializeExt(adAdapter, jgen, provider);
                jgen.writeEndObject();
            }
        }
        jgen.writeEndArray();
    }

    private void serializePlacements(NavidAdConfig.AdAdapterConfig adAdapter, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
        if (adAdapter == null || adAdapter.getPlacement() == null || adAdapter.getPlacement().isEmpty()) {
            return;
        }
        // A stored "cR" holds its JSON text, which goes back inside "_c" where the deserializer
        // reads it.
        jgen.writeObjectFieldStart("p");
        for (Map.Entry<String, String> entry : adAdapter.getPlacement().entrySet()) {
            // A placement map holds at most one "cR" key, so at most one "_c" object is opened
            // inside "p".
            if ("cR".equals(entry.getKey())) {
                jgen.writeObjectFieldStart("_c");
                jgen.writeFieldName("cR");
                jgen.writeRawValue(entry.getValue());
                jgen.writeEndObject();
            } else {
                // Every other placement value is written as a JSON string.
                jgen.writeStringField(entry.getKey(), entry.getValue());
            }
        }
        jgen.writeEndObject();
    }

    private void serializeExt(NavidAdConfig.AdAdapterConfig adAdapter, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
        if (adAdapter == null || adAdapter.getExt() == null || adAdapter.getExt().isEmpty()) {
            return;
        }
        // The provider serializes the whole map, so values held as JSON nodes, such as the
        // deserializer's "bR", "bCs" and "vPs", come out as nested JSON rather than strings.
        provider.defaultSerializeField("ext", adAdapter.getExt(), jgen);
    }

    private void serializeFilters(NavidAdConfig.AdAdapterConfig adAdapter, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
        if (adAdapter == null || adAdapter.getFilterList() == null || adAdapter.getFilterList().isEmpty()) {
            return;
        }
        // "fLs" is omitted when empty, and the deserializer supplies an empty list when the key is
        // missing, so an empty filter list reads back the same.
        provider.defaultSerializeField("fLs", adAdapter.getFilterList(), jgen);
    }
}
