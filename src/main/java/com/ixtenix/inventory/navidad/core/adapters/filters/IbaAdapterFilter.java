/*
 * Excludes an adapter when the legislation service reports Iba as disabled for the adapter's
 * provider network, and turns the service's rejection reason into a short label that
 * getFilterReason reports. isFiltered fetches the IbaInfo and stores the label in an instance
 * field. getFilterReason must therefore be called after isFiltered, and it reflects only the most
 * recent call.
 */
package com.ixtenix.inventory.navidad.core.adapters.filters;

import com.ixtenix.inventory.api.o7.legislation.IbaInfo;
import com.ixtenix.inventory.api.o7.legislation.IbaRejectionReasons;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.filters.context.AdapterFilterContext;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public class IbaAdapterFilter implements AdapterFilter {

    /**
     * Labels returned by getFilterReason; mapRejectionReason pairs each one with exactly one
     * IbaRejectionReasons value.
     */
    private static final String REJECTED_AGE_GATE_FAILED_LIMIT = "specific-age-gate-limit";
    private static final String REJECTED_AGE_GATE_FAILED_OTHER_APPS = "failed-age-gate-other-app";
    private static final String REJECTED_AGE_GATE_FAILED = "age-gate-failed";
    private static final String REJECTED_OPT_OUT_PHONE_SETTINGS = "iba-opt-out-phone";
    private static final String REJECTED_OPT_OUT_APP_SETTINGS = "iba-opt-out-settings";
    private static final String REJECTED_NO_CONSENT = "no-consent";
    private final AppServices appServices;
    /**
     * Overwritten on every isFiltered call, including calls where the adapter passes; it is null
     * before the first call or when no reason maps.
     */
    private String reason;

    public IbaAdapterFilter(AppServices appServices) {
        this.appServices = appServices;
    }

    @Override
    public boolean isFiltered(AdapterFilterContext adapterFilterContext) {
        IbaInfo ibaInfo = appServices.getLegislationService().getIbaInfo(adapterFilterContext.getProviderNetwork());

        // The label is stored before the result is returned, whatever the outcome, so a passing
        // adapter can still carry a label if the service supplied one.
        reason = mapRejectionReason(ibaInfo.getIbaRejectionReason());
        // Filtered means Iba is off, so isIbaEnabled returning true lets the adapter through.
        return !ibaInfo.isIbaEnabled();
    }

    /**
     * A null argument and any value not listed below both give null, because the default branch
     * falls through to the final return.
     */
    private String mapRejectionReason(IbaRejectionReasons ibaRejectionReasons) {
        if (ibaRejectionReasons != null) {
            switch (ibaRejectionReasons) {
                case OPT_OUT_SYSTEM:
                    return REJECTED_OPT_OUT_PHONE_SETTINGS;
                case OPT_OUT_APP:
                    return REJECTED_OPT_OUT_APP_SETTINGS;
                case NO_GDPR_CONSENT:
                    return REJECTED_NO_CONSENT;
                case AGE_GATE_NOT_PASSED:
                    return REJECTED_AGE_GATE_FAILED;
                case AGE_GATE_NOT_PASSED_OTHER_APP:
                    return REJECTED_AGE_GATE_FAILED_OTHER_APPS;
                case AGE_GATE_NOT_PASSED_SPECIFIC_LIMIT:
                    return REJECTED_AGE_GATE_FAILED_LIMIT;
                default:
                    break;
            }
        }

        return null;
    }

    @Override
    public AdapterFilters getAdapterFilterType() {
        return AdapterFilters.IBA_FILTER;
    }

    @Override
    public String getFilterReason() {
        return reason;
    }
}
