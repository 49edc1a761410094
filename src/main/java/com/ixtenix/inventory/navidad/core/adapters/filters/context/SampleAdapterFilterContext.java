/*
 * Holds a fixed set of adapter values for filters to read, and can only be created through the
 * nested Builder because the constructor is private. The Builder starts from default values, and
 * callers override any subset of them with chained setters. build then copies the current values
 * into a new context, which offers no setters afterwards, so its values stay as built.
 */
package com.ixtenix.inventory.navidad.core.adapters.filters.context;

import com.ixtenix.inventory.navidad.core.adapters.AdapterIbaStatus;

public class SampleAdapterFilterContext implements AdapterFilterContext {
    private int loadCount;
    private int maxCap;
    private String networkName;
    private AdapterIbaStatus adapterIbaStatus;
    private int storageCount;
    private int storageCap;
    private boolean isStaticIntegration;
    private boolean isIbaAdapter;

    /**
     * Private so that instances come only from Builder.build, which fills every field.
     */
    private SampleAdapterFilterContext() {
    }

    @Override
    public int getLoadCount() {
        return loadCount;
    }

    @Override
    public int getMaxCap() {
        return maxCap;
    }

    @Override
    public String getProviderNetwork() {
        return networkName;
    }

    @Override
    public AdapterIbaStatus getAdapterIbaStatus() {
        return adapterIbaStatus;
    }

    @Override
    public int getStorageCount() {
        return storageCount;
    }

    @Override
    public int getStorageCap() {
        return storageCap;
    }

    @Override
    public boolean isStaticIntegration() {
        return isStaticIntegration;
    }

    @Override
    public boolean isIbaAdapter() {
        return isIbaAdapter;
    }

    public static class Builder {
        /**
         * Defaults for any field a caller never sets: loadCount and maxCap are -1, storageCount is
         * 0, storageCap is 1, Iba status is IBA_NOT_SET and both flags are false.
         */
        private int loadCount = -1;
        private int maxCap = -1;
        private String networkName = "";
        private AdapterIbaStatus adapterIbaStatus = AdapterIbaStatus.IBA_NOT_SET;
        private int storageCount = 0;
        private int storageCap = 1;
        private boolean isStaticIntegration = false;
        private boolean isIbaAdapter = false;

        /**
         * Each setter overwrites one value and returns this builder so calls chain, e.g. new
         * Builder().maxCap(5).loadCount(2).build(); calling the same setter twice keeps the last
         * value.
         */
        public Builder loadCount(int loadCount) {
            this.loadCount = loadCount;
            return this;
        }

        public Builder maxCap(int maxCap) {
            this.maxCap = maxCap;
            return this;
        }

        public Builder networkName(String networkName) {
            this.networkName = networkName;
            return this;
        }

        public Builder adapterIbaStatus(AdapterIbaStatus adapterIbaStatus) {
            this.adapterIbaStatus = adapterIbaStatus;
            return this;
        }

        public Builder storageCount(int storageCount) {
            this.storageCount = storageCount;
            return this;
        }

        public Builder storageCap(int storageCap) {
            this.storageCap = storageCap;
            return this;
        }

        public Builder isStaticIntegration(boolean staticIntegration) {
            isStaticIntegration = staticIntegration;
            return this;
        }

        public Builder isIbaAdapter(boolean ibaAdapter) {
            isIbaAdapter = ibaAdapter;
            return this;
        }

        /**
         * Copies every field at call time, so one Builder can produce several contexts, and setter
         * calls made afterwards do not change contexts already built.
         */
        public SampleAdapterFilterContext build() {
            SampleAdapterFilterContext context = new SampleAdapterFilterContext();
            context.loadCount = this.loadCount;
            context.maxCap = this.maxCap;
            context.networkName = this.networkName;
            context.adapterIbaStatus = this.adapterIbaStatus;
            context.storageCount = this.storageCount;
            context.storageCap = this.storageCap;
            context.isStaticIntegration = this.isStaticIntegration;
            context.isIbaAdapter = this.isIbaAdapter;
            return context;
        }
    }
}
