/*
 * Builds the auction adapters. createAdapter rejects every ad type other than "interstitial" and
 * "video", then reads the auction payload from the config's ext map. It next resolves the creative
 * content type, the filters and the load timeout. Finally it creates one RtbFetcher, shared by the
 * renderer, its impression tracking and the adapter. Interstitials get an RtbInterstitialAdapter
 * and "video" gets an RtbRewardedAdapter, both built from the same arguments. Each null return is
 * logged first.
 */
package com.ixtenix.inventory.navidad.adapters.rtb;

import com.ixtenix.inventory.api.configuration.Util;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbFetcher;
import com.ixtenix.inventory.navidad.adapters.rtb.creative.ImpressionTracking;
import com.ixtenix.inventory.navidad.adapters.rtb.creative.O7InventoryRendererAdapter;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.dispatcher.BaseAdAdapterCallbackDispatcher;
import com.ixtenix.inventory.navidad.core.adapters.filters.AdapterFilter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.factories.AdAdapterFactoryCustomParameters;
import com.ixtenix.inventory.navidad.core.factories.AdAdapterFilterFactory;
import com.ixtenix.inventory.navidad.core.factories.BaseAdAdapterFactory;
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls;
import com.ixtenix.inventory.navidad.o7.be.CreativeContentTypes;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The factory of the auction adapters: it matches the adapter configs of the auction network
 * implemented as header bidding and builds the interstitial and rewarded video adapters that ask
 * the bidders of the config's payload and render the winning creative with the project's own
 * renderer. Other ad types, and a config whose payload can't be read, get no adapter (logged).
 */
public class RtbAdAdapterFactory extends BaseAdAdapterFactory {

    /**
     * The id this factory reports through getAdNetworkId.
     */
    public static final String AD_NETWORK_ID = "Rtb";

    private static final Logger LOGGER = LoggerFactory.getLogger("navidad");

    private final AppServices appServices;
    private final AdAdapterFilterFactory filterFactory;

    public RtbAdAdapterFactory(AppServices appServices, AdAdapterFilterFactory filterFactory) {
        this.appServices = appServices;
        this.filterFactory = filterFactory;
    }

    @Override
    public String getAdNetworkId() {
        return AD_NETWORK_ID;
    }

    @Override
    public Set<AdAdapterFactoryImpls> getFactoryImplementations() {
        // Reports HB alone, so this factory is listed under header bidding.
        return Collections.singleton(AdAdapterFactoryImpls.HB);
    }

    @Override
    public AdAdapter createAdapter(String adType,
                                   TaskExecutorService adapterInitTaskExecutorService,
                                   NavidAdConfig.AdAdapterConfig adapterConfig,
                                   NavidAdConfig.AdSelectorConfig selectorConfig,
                                   AdAdapterFactoryCustomParameters factoryCustomParameters) {
        // This is an exact, case-sensitive check. For example, "banner" or a null adType is logged
        // as a warning and gets null.
        if (!"interstitial".equals(adType) && !"video".equals(adType)) {
            LOGGER.warn("No auction adapter for ad type {} ({}); adapter will not be created.", adType,
                    adapterConfig.getAdProviderId());
            return null;
        }
        RtbAdapterPayload payload;
        try {
            // A parse that throws IllegalArgumentException becomes null, so it shares the logged
            // null return below with a parse that yields null.
            payload = Util.parseMapToClass(adapterConfig.getExt(), RtbAdapterPayload.class);
        } catch (IllegalArgumentException e) {
            payload = null;
        }
        if (payload == null) {
            LOGGER.error("Auction payload of {} can't be read; adapter will not be created.",
                    adapterConfig.getAdProviderId());
            return null;
        }
        // Upper-cased with the English locale, so the result does not depend on the device's
        // language; for example, "html" becomes HTML. The upper-cased name must be a
        // CreativeContentTypes constant, or valueOf throws IllegalArgumentException. A config with
        // no content type gets HTML.
        CreativeContentTypes contentType = adapterConfig.getCreativeContentType() != null
                ? CreativeContentTypes.valueOf(adapterConfig.getCreativeContentType().toUpperCase(Locale.ENGLISH))
                : CreativeContentTypes.HTML;
        List<AdapterFilter> filterList = filterFactory.createInstanceList(adapterConfig, appServices);
        // The adapter's own timeout is used first, with the selector's as the fallback, the same
        // order as in the offline factory.
        int loadTimeoutSecs = adapterConfig.getAdapterLoadTimeoutSecs() != null
                ? adapterConfig.getAdapterLoadTimeoutSecs()
                : selectorConfig.getAdapterLoadTimeoutSecs();
        // A single fetcher is created per adapter and handed to the impression tracking, the
        // renderer and the adapter built below.
        RtbFetcher rtbFetcher = new RtbFetcher();
        // The renderer and its tracker are built before the adapter kind is chosen, because both
        // kinds take them as arguments.
        O7InventoryRendererAdapter renderer = new O7InventoryRendererAdapter(adType, rtbFetcher,
                adapterInitTaskExecutorService, contentType,
                new ImpressionTracking(rtbFetcher, adapterInitTaskExecutorService));
        if ("interstitial".equals(adType)) {
            return new RtbInterstitialAdapter(adapterConfig.getAdProviderId(), adapterConfig.getSdkId(),
                    adapterConfig.isIba(), loadTimeoutSecs, filterList, appServices, adapterInitTaskExecutorService,
                    new BaseAdAdapterCallbackDispatcher(appServices), payload, contentType, rtbFetcher, renderer,
                    adapterConfig.getScore());
        }
        // Reached only for "video", the one other type the first check lets through.
        return new RtbRewardedAdapter(adapterConfig.getAdProviderId(), adapterConfig.getSdkId(),
                adapterConfig.isIba(), loadTimeoutSecs, filterList, appServices, adapterInitTaskExecutorService,
                new BaseAdAdapterCallbackDispatcher(appServices), payload, contentType, rtbFetcher, renderer,
                adapterConfig.getScore());
    }
}
