/*
 * String constants name the outcomes of the regulation checks. They sit in a source-retained
 * annotation, so the annotation serves only as a compile-time marker. The mapping function below
 * turns one of these strings into the IbaRejectionReasons enum.
 */
package com.ixtenix.felis.inventory.di

import com.ixtenix.inventory.api.o7.legislation.IbaRejectionReasons
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
internal annotation class RegulationState {

    companion object {

        /**
         * PASSED has no branch in the mapping, so a passed state also maps to OTHER.
         */
        const val PASSED = "passed"
        const val AGE_GATE_FAILED = "age-gate-failed"
        const val CONSENT_FAILED = "no-consent"
        const val IBA_OPT_OUT_PHONE = "iba-opt-out-phone"
        const val IBA_OPT_OUT_SETTINGS = "iba-opt-out-settings"
        const val AGE_GATE_FAILED_IN_OTHER_APPS = "failed-age-gate-other-app"
        const val PROVIDER_AGE_GATE_FAIL = "specific-age-gate-limit"
    }
}

/**
 * The IBA rejection reason for an age gate regulation state; a state without its own reason
 * (null included) is OTHER.
 */
internal fun mapRegulationStateToIbaRejectionReasons(regulationState: String?): IbaRejectionReasons =
    when (regulationState) {
        RegulationState.AGE_GATE_FAILED -> IbaRejectionReasons.AGE_GATE_NOT_PASSED
        RegulationState.AGE_GATE_FAILED_IN_OTHER_APPS -> IbaRejectionReasons.AGE_GATE_NOT_PASSED_OTHER_APP
        RegulationState.PROVIDER_AGE_GATE_FAIL -> IbaRejectionReasons.AGE_GATE_NOT_PASSED_SPECIFIC_LIMIT
        RegulationState.CONSENT_FAILED -> IbaRejectionReasons.NO_GDPR_CONSENT
        // The two opt-out states cross over by name: the settings opt-out becomes OPT_OUT_APP and
        // the phone opt-out becomes OPT_OUT_SYSTEM.
        RegulationState.IBA_OPT_OUT_SETTINGS -> IbaRejectionReasons.OPT_OUT_APP
        RegulationState.IBA_OPT_OUT_PHONE -> IbaRejectionReasons.OPT_OUT_SYSTEM
        else -> IbaRejectionReasons.OTHER
    }
