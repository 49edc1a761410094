/*
 * Describes ad settings as a tree of value objects: a root holds a list of ad units, each unit
 * pairs one display strategy with a map of selector configs, and each selector holds a list of
 * adapter configs. Each level is built through its own nested builder, whose setters return the
 * builder so calls chain, and whose build() hands the collected values to a constructor in one
 * step. Builders keep the list, map or object references they are given, so built objects share
 * those collections with the caller. JSON conversion of the root goes through the serializer and
 * deserializer classes named in its annotations.
 */
package com.ixtenix.inventory.navidad.o7.config;

import java.util.List;
import java.util.Map;

import lombok.Getter;

import org.codehaus.jackson.map.annotate.JsonDeserialize;
import org.codehaus.jackson.map.annotate.JsonRootName;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Lombok generates a getter for each field, and the Jackson annotations bind the root to the name
 * "nAC". Both directions of conversion go to the custom serializer and deserializer rather than to
 * default bean mapping.
 */
@Getter
@JsonRootName("nAC")
@JsonSerialize(using = NavidAdConfigSerializer.class)
@JsonDeserialize(using = NavidAdConfigDeserializer.class)
public class NavidAdConfig {

    /**
     * Public and non-final, so it can be read or replaced directly as well as through the
     * generated getAdUnits(), unlike the final fields of the nested types; it is null when the
     * builder's adUnits was never called.
     */
    public List<AdUnitConfig> adUnits;

    /**
     * Private, so instances come only from builder() or from code inside this class.
     */
    private NavidAdConfig(List<AdUnitConfig> adUnits) {
        this.adUnits = adUnits;
    }

    public static NavidAdConfigBuilder builder() {
        return new NavidAdConfigBuilder();
    }

    /**
     * Starts with adUnits null, and each call to adUnits replaces the earlier list rather than
     * adding to it. build() can be called more than once, and each call yields a new root that
     * shares the same list.
     */
    public static class NavidAdConfigBuilder {
        private List<AdUnitConfig> adUnits;

        public NavidAdConfigBuilder adUnits(List<AdUnitConfig> adUnits) {
            this.adUnits = adUnits;
            return this;
        }

        public NavidAdConfig build() {
            return new NavidAdConfig(adUnits);
        }

        public String toString() {
            return "NavidAdConfig.NavidAdConfigBuilder(adUnits=" + this.adUnits + ")";
        }
    }

    /**
     * One ad unit; all four fields are final and set only through the constructor, so a built unit
     * can't be repointed, though the map it holds is the caller's own map.
     */
    @Getter
    public static class AdUnitConfig {

        private final String id;
        private final String type;
        private final DisplayStrategyConfig displayStrategyConfig;
        /**
         * Keyed by whatever strings the caller put in the map; nothing here checks or normalizes
         * the keys, so lookups depend on the caller's key scheme.
         */
        private final Map<String, AdSelectorConfig> adSelectorConfigs;

        /**
         * Public, unlike the constructors of the other nested types, so a unit can also be made
         * directly without the builder.
         */
        public AdUnitConfig(String id, String type, DisplayStrategyConfig displayStrategyConfig,
                            Map<String, AdSelectorConfig> adSelectorConfigs) {
            this.id = id;
            this.type = type;
            this.displayStrategyConfig = displayStrategyConfig;
            this.adSelectorConfigs = adSelectorConfigs;
        }

        public static AdUnitConfigBuilder builder() {
            return new AdUnitConfigBuilder();
        }

        /**
         * Every field starts null and build() does no validation, so a unit can be built with any
         * subset of its values missing.
         */
        public static class AdUnitConfigBuilder {

            private String id;
            private String type;
            private DisplayStrategyConfig displayStrategyConfig;
            private Map<String, AdSelectorConfig> adSelectorConfigs;

            AdUnitConfigBuilder() {
            }

            public AdUnitConfigBuilder id(String id) {
                this.id = id;
                return this;
            }

            public AdUnitConfigBuilder type(String type) {
                this.type = type;
                return this;
            }

            public AdUnitConfigBuilder displayStrategyConfig(DisplayStrategyConfig displayStrategyConfig) {
                this.displayStrategyConfig = displayStrategyConfig;
                return this;
            }

            public AdUnitConfigBuilder adSelectorConfigs(Map<String, AdSelectorConfig> adSelectorConfigs) {
                this.adSelectorConfigs = adSelectorConfigs;
                return this;
            }

            public AdUnitConfig build() {
                return new AdUnitConfig(id, type, displayStrategyConfig, adSelectorConfigs);
            }

            /**
             * Calls getId() on the stored display strategy, so displayStrategyConfig must be set
             * before this runs or it throws NullPointerException; the map is rendered through its
             * own toString.
             */
            public String toString() {
                return "NavidAdConfig.AdUnitConfig.AdUnitConfigBuilder(id=" + this.id + ", type=" + this.type + ", displayStrategy=" + this.displayStrategyConfig.getId() + ", adSelectorConfigs=" + this.adSelectorConfigs + ", stopConditions=)";
            }
        }
    }

    /**
     * Timing settings for how a unit shows ads; both seconds values are primitive ints, so a built
     * instance always holds a number for each.
     */
    @Getter
    public static class DisplayStrategyConfig {

        private final String id;
        private final int bannerRetryLoadIntervalSecs;
        private final int adapterShowTimeoutSecs;

        /**
         * Takes Integer but stores int, so the values are unboxed here and a null argument throws
         * NullPointerException. Package-private, so code outside this package must go through the
         * builder.
         */
        DisplayStrategyConfig(String id, Integer bannerRetryLoadIntervalSecs, Integer adapterShowTimeoutSecs) {
            this.id = id;
            this.bannerRetryLoadIntervalSecs = bannerRetryLoadIntervalSecs;
            this.adapterShowTimeoutSecs = adapterShowTimeoutSecs;
        }

        public static DisplayStrategyConfigBuilder builder() {
            return new DisplayStrategyConfigBuilder();
        }

        public static class DisplayStrategyConfigBuilder {
            private String id;
            /**
             * These defaults apply when a setter is never called: a builder with only id set
             * yields a 5-second banner retry interval and a 3-second adapter show timeout.
             */
            private int bannerRetryLoadIntervalSecs = 5;
            private int adapterShowTimeoutSecs = 3;

            public DisplayStrategyConfigBuilder id(String id) {
                this.id = id;
                return this;
            }

            /**
             * The Integer parameter is unboxed when it is assigned to the int field, so passing
             * null throws NullPointerException here instead of leaving the default in place.
             */
            public DisplayStrategyConfigBuilder bannerRetryLoadIntervalSecs(Integer bannerRetryLoadIntervalSecs) {
                this.bannerRetryLoadIntervalSecs = bannerRetryLoadIntervalSecs;
                return this;
            }

            public DisplayStrategyConfigBuilder adapterShowTimeoutSecs(Integer adapterShowTimeoutSecs) {
                this.adapterShowTimeoutSecs = adapterShowTimeoutSecs;
                return this;
            }

            public DisplayStrategyConfig build() {
                return new DisplayStrategyConfig(id, bannerRetryLoadIntervalSecs, adapterShowTimeoutSecs);
            }
        }
    }


    /**
     * Settings for one ad selector; each numeric field is a primitive int with a builder default,
     * while params, the adapter list and the stop conditions stay null unless set.
     */
    @Getter
    public static class AdSelectorConfig {

        private final String id;
        private final int selectorTimeoutSecs;
        private final int adapterLoadTimeoutSecs;
        private final int bannerReloadIntervalSecs;
        private final int bannerRefreshIntervalSecs;
        private final int maxIteration;
        private final int maxStorageSize;
        private final int waterfallPauseSecs;
        private final int adapterExtendedLoadTimeoutSecs;
        /**
         * Typed as Object, so its shape is up to whoever builds and reads it; nothing in this
         * class inspects it.
         */
        private final Object params;
        /**
         * Stored as the caller's list, so order and duplicates are kept; each entry's own timing
         * fields may be null.
         */
        private final List<NavidAdConfig.AdAdapterConfig> adAdapterConfigs;
        private final List<String> stopConditions;

        public AdSelectorConfig(String id, int selectorTimeoutSecs, int adapterLoadTimeoutSecs,
                                int bannerReloadIntervalSecs, int bannerRefreshIntervalSecs, int maxIteration, int maxStorageSize,
                                int waterfallPauseSecs, int adapterExtendedLoadTimeoutSecs, Object params, List<AdAdapterConfig> adAdapterConfigs,
                                List<String> stopConditions) {
            this.id = id;
            this.selectorTimeoutSecs = selectorTimeoutSecs;
            this.adapterLoadTimeoutSecs = adapterLoadTimeoutSecs;
            this.bannerReloadIntervalSecs = bannerReloadIntervalSecs;
            this.bannerRefreshIntervalSecs = bannerRefreshIntervalSecs;
            this.maxIteration = maxIteration;
            this.maxStorageSize = maxStorageSize;
            this.waterfallPauseSecs = waterfallPauseSecs;
            this.adapterExtendedLoadTimeoutSecs = adapterExtendedLoadTimeoutSecs;
            this.params = params;
            this.adAdapterConfigs = adAdapterConfigs;
            this.stopConditions = stopConditions;
        }

        public static AdSelectorConfigBuilder builder() {
            return new AdSelectorConfigBuilder();
        }

        /**
         * Unlike the display-strategy builder, these setters take primitive int, so null can't be
         * passed and each value is either set or left at its default below.
         */
        public static class AdSelectorConfigBuilder {
            private String id;
            /**
             * Five minutes written as 5 * 60, so the stored default is 300 seconds.
             */
            private int selectorTimeoutSecs = 5 * 60;
            private int adapterLoadTimeoutSecs = 10;
            private int bannerReloadIntervalSecs = 15;
            private int bannerRefreshIntervalSecs = 20;
            /**
             * maxIteration and maxStorageSize both default to 1, and the two fields after them
             * default to 0; no setter checks for zero or negative input, so any int is accepted.
             */
            private int maxIteration = 1;
            private int maxStorageSize = 1;
            private int waterfallPauseSecs = 0;
            private int adapterExtendedLoadTimeoutSecs = 0;
            private Object params;
            private List<AdAdapterConfig> adAdapterConfigs;
            private List<String> stopConditions;

            AdSelectorConfigBuilder() {
            }

            public AdSelectorConfigBuilder id(String id) {
                this.id = id;
                return this;
            }

            public AdSelectorConfigBuilder params(Object params) {
                this.params = params;
                return this;
            }

            public AdSelectorConfigBuilder adAdapterConfigs(List<AdAdapterConfig> adAdapterConfigs) {
                this.adAdapterConfigs = adAdapterConfigs;
                return this;
            }

            public AdSelectorConfigBuilder stopConditions(List<String> stopConditions) {
                this.stopConditions = stopConditions;
                return this;
            }

            public AdSelectorConfigBuilder selectorTimeoutSecs(int selectorTimeoutSecs) {
                this.selectorTimeoutSecs = selectorTimeoutSecs;
                return this;
            }

            public AdSelectorConfigBuilder adapterLoadTimeoutSecs(int adapterLoadTimeoutSecs) {
                this.adapterLoadTimeoutSecs = adapterLoadTimeoutSecs;
                return this;
            }

            public AdSelectorConfigBuilder bannerReloadIntervalSecs(int bannerReloadIntervalSecs) {
                this.bannerReloadIntervalSecs = bannerReloadIntervalSecs;
                return this;
            }

            public AdSelectorConfigBuilder bannerRefreshIntervalSecs(int bannerRefreshIntervalSecs) {
                this.bannerRefreshIntervalSecs = bannerRefreshIntervalSecs;
                return this;
            }

            public AdSelectorConfigBuilder maxIteration(int maxIteration) {
                this.maxIteration = maxIteration;
                return this;
            }

            public AdSelectorConfigBuilder maxStorageSize(int maxStorageSize) {
                this.maxStorageSize = maxStorageSize;
                return this;
            }

            public AdSelectorConfigBuilder waterfallPauseSecs(int waterfallPauseSecs) {
                this.waterfallPauseSecs = waterfallPauseSecs;
                return this;
            }

            public AdSelectorConfigBuilder adapterExtendedLoadTimeoutSecs(int adapterExtendedLoadTimeoutSecs) {
                this.adapterExtendedLoadTimeoutSecs = adapterExtendedLoadTimeoutSecs;
                return this;
            }

            /**
             * Passes twelve values by position, with eight ints side by side from
             * selectorTimeoutSecs to adapterExtendedLoadTimeoutSecs. The order here must match the
             * constructor's exactly, or two same-typed values swap with no compile error.
             */
            public AdSelectorConfig build() {
                return new AdSelectorConfig(id, selectorTimeoutSecs, adapterLoadTimeoutSecs, bannerReloadIntervalSecs, bannerRefreshIntervalSecs, maxIteration, maxStorageSize, waterfallPauseSecs, adapterExtendedLoadTimeoutSecs, params, adAdapterConfigs, stopConditions);
            }

            public String toString() {
                return "NavidAdConfig.AdSelectorConfig.AdSelectorConfigBuilder(id=" + this.id + ", selectorTimeoutSecs=" + this.selectorTimeoutSecs + ", adapterLoadTimeoutSecs=" + this.adapterLoadTimeoutSecs + ", bannerReloadIntervalSecs=" + this.bannerReloadIntervalSecs + ", bannerRefreshIntervalSecs=" + this.bannerRefreshIntervalSecs + ", params=" + this.params + ", adAdapterConfigs=" + this.adAdapterConfigs + ", stopConditions=" + this.stopConditions + ")";
            }
        }
    }

    /**
     * Settings for one adapter within a selector. Its timing fields are boxed Integers, so unlike
     * the selector's ints they can be null, meaning no value was given at this level.
     */
    @Getter
    public static class AdAdapterConfig {

        private final String sdkId;
        private final String adProviderId;
        private final String factoryImplementation;
        private final String creativeContentType;
        private final boolean iba;

        /**
         * Null unless the builder's setter was called; the selector and the display strategy carry
         * same-named timing fields as primitive ints that always hold a value.
         */
        private final Integer adapterLoadTimeoutSecs;

        private final Integer adapterShowTimeoutSecs;

        private final Integer bannerReloadIntervalSecs;
        private final Integer bannerRefreshIntervalSecs;

        /**
         * Kept as the caller's list, or null if never set.
         */
        private final List<String> filterList;

        /**
         * Kept as the caller's map of string pairs, or null if never set.
         */
        private final Map<String, String> placement;

        /**
         * Free-form values under string keys, kept as the caller's map; nothing here reads them.
         */
        private final Map<String, Object> ext;

        /**
         * Stored boxed so that absence can be held, but the public getScore below reports it as a
         * plain number.
         */
        private final Double score;

        private final String priceTarget;

        /**
         * Primitive, so it is false unless the builder's setter was called with true.
         */
        private final boolean dataSharingAllowed;

        /**
         * Package-private, so the builder is the way in from other packages. Lombok supplies
         * getters for every field except score, whose accessor is written by hand below.
         */
        AdAdapterConfig(String sdkId, String adProviderId, String factoryImplementation,
                        String creativeContentType, boolean iba, Integer adapterLoadTimeoutSecs, Integer adapterShowTimeoutSecs,
                        Integer bannerReloadIntervalSecs, Integer bannerRefreshIntervalSecs, List<String> filterList,
                        Map<String, String> placement, Map<String, Object> ext, Double score, String priceTarget, boolean dataSharingAllowed) {
            this.sdkId = sdkId;
            this.adProviderId = adProviderId;
            this.factoryImplementation = factoryImplementation;
            this.creativeContentType = creativeContentType;
            this.iba = iba;

            this.adapterLoadTimeoutSecs = adapterLoadTimeoutSecs;
            this.adapterShowTimeoutSecs = adapterShowTimeoutSecs;
            this.bannerReloadIntervalSecs = bannerReloadIntervalSecs;
            this.bannerRefreshIntervalSecs = bannerRefreshIntervalSecs;
            this.filterList = filterList;
            this.placement = placement;
            this.ext = ext;
            this.score = score;
            this.priceTarget = priceTarget;
            this.dataSharingAllowed = dataSharingAllowed;
        }

        /**
         * Lombok skips generating getScore because this method already exists. A null score reads
         * as 0.0, so score(null) and score(0.0) look the same to callers, while score(2.5) returns
         * 2.5.
         */
        public double getScore() {
            return score != null ? score : 0.0;
        }

        public static AdAdapterConfigBuilder builder() {
            return new AdAdapterConfigBuilder();
        }

        /**
         * Both booleans start false and every other field starts null. An adapter built with no
         * setter calls therefore has no timeouts, intervals, score or maps, and has iba and
         * dataSharingAllowed off.
         */
        public static class AdAdapterConfigBuilder {
            private String sdkId;
            private String adProviderId;
            private boolean iba;
            private String factoryImplementation;
            private String creativeContentType;
            private Integer adapterLoadTimeoutSecs;
            private Integer adapterShowTimeoutSecs;
            private Integer bannerReloadIntervalSecs;
            private Integer bannerRefreshIntervalSecs;
            private Double score;
            private Map<String, String> placement;
            private Map<String, Object> ext;
            private List<String> filterList;
            private String priceTarget;
            private boolean dataSharingAllowed;

            AdAdapterConfigBuilder() {
            }

            public AdAdapterConfigBuilder sdkId(String sdkId) {
                this.sdkId = sdkId;
                return this;
            }

            public AdAdapterConfigBuilder adProviderId(String adProviderId) {
                this.adProviderId = adProviderId;
                return this;
            }

            public AdAdapterConfigBuilder factoryImplementation(String factoryImplementation) {
                this.factoryImplementation = factoryImplementation;
                return this;
            }

            public AdAdapterConfigBuilder creativeContentType(String creativeContentType) {
                this.creativeContentType = creativeContentType;
                return this;
            }

            public AdAdapterConfigBuilder iba(boolean iba) {
                this.iba = iba;
                return this;
            }


            public AdAdapterConfigBuilder adapterLoadTimeoutSecs(Integer adapterLoadTimeoutSecs) {
                this.adapterLoadTimeoutSecs = adapterLoadTimeoutSecs;
                return this;
            }

            public AdAdapterConfigBuilder adapterShowTimeoutSecs(Integer adapterShowTimeoutSecs) {
                this.adapterShowTimeoutSecs = adapterShowTimeoutSecs;
                return this;
            }

            public AdAdapterConfigBuilder bannerReloadIntervalSecs(Integer bannerReloadIntervalSecs) {
                this.bannerReloadIntervalSecs = bannerReloadIntervalSecs;
                return this;
            }

            public AdAdapterConfigBuilder bannerRefreshIntervalSecs(Integer bannerRefreshIntervalSecs) {
                this.bannerRefreshIntervalSecs = bannerRefreshIntervalSecs;
                return this;
            }

            public AdAdapterConfigBuilder filterList(List<String> filterList) {
                this.filterList = filterList;
                return this;
            }


            public AdAdapterConfigBuilder placement(Map<String, String> placement) {
                this.placement = placement;
                return this;
            }

            /**
             * Stores the given map under ext; the parameter name differs from the field, but it
             * works like the other setters.
             */
            public AdAdapterConfigBuilder ext(Map<String, Object> obj) {
                this.ext = obj;
                return this;
            }

            public AdAdapterConfigBuilder score(Double score) {
                this.score = score;
                return this;
            }

            public AdAdapterConfigBuilder priceTarget(String priceTarget) {
                this.priceTarget = priceTarget;
                return this;
            }

            public AdAdapterConfigBuilder dataSharingAllowed(boolean dataSharingAllowed) {
                this.dataSharingAllowed = dataSharingAllowed;
                return this;
            }


            /**
             * Passes fifteen values by position, with several String and Integer parameters next
             * to each other. The order must match the constructor's exactly, or values land in the
             * wrong field with no compile error.
             */
            public AdAdapterConfig build() {
                return new AdAdapterConfig(sdkId, adProviderId, factoryImplementation, creativeContentType, iba, adapterLoadTimeoutSecs, adapterShowTimeoutSecs, bannerReloadIntervalSecs, bannerRefreshIntervalSecs, filterList, placement, ext, score, priceTarget, dataSharingAllowed);
            }

            /**
             * Prints score from the raw field, so an unset score shows as null here even though
             * getScore on the built object would return 0.0.
             */
            public String toString() {
                return "NavidAdConfig.AdAdapterConfig.AdAdapterConfigBuilder(sdkId=" + this.sdkId + ", adProviderId=" + this.adProviderId + ", iba=" + this.iba + ", factoryImplementation=" + this.factoryImplementation + ", creativeContentType=" + this.creativeContentType + ", adapterLoadTimeoutSecs=" + this.adapterLoadTimeoutSecs + ", adapterShowTimeoutSecs=" + this.adapterShowTimeoutSecs + ", bannerReloadIntervalSecs=" + this.bannerReloadIntervalSecs + ", bannerRefreshIntervalSecs=" + this.bannerRefreshIntervalSecs + ", placement=" + this.placement + ", ext=" + this.ext + ", score=" + this.score + ")";
            }
        }
    }
}
