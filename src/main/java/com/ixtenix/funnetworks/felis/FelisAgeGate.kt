/*
 * Implements the legacy AgeGate interface by forwarding each query to AgeGateInfo or ConsentTool
 * with the held Context, converting some results on the way. The callback-based ad-tracking status
 * becomes a synchronous Boolean. A negative stored birth year becomes null, and each stored gender
 * state maps onto an AgeGate.Gender value.
 */
package com.ixtenix.funnetworks.felis

import android.content.Context
import com.ixtenix.felis.legacy.AgeGate
import com.ixtenix.funnetworks.agegate.AgeGateInfo
import com.ixtenix.funnetworks.agegate.GenderGateState
import com.ixtenix.funnetworks.consent.ConsentTool
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking

internal class FelisAgeGate(private val context: Context) : AgeGate {
    override fun isAgeGatePassed(): Boolean {
        return AgeGateInfo.isAgeGatePassed(context)
    }

    override fun isGdprCountry(): Boolean {
        return ConsentTool.getInstance(context).isGdprCountry
    }

    override fun haveAgeGateDefiniteResponse(): Boolean {
        return AgeGateInfo.haveAgeGateDefiniteResponse(context)
    }

    override fun isLocalAgeGatePassed(): Boolean {
        return AgeGateInfo.isLocalAgeGatePassed(context)
    }

    /**
     * Verification needs a definite response; a gate passed locally also needs the backend
     * parameter to be present, while any other definite answer counts as verified.
     */
    override fun isUserDataVerified(): Boolean {
        return if (!AgeGateInfo.haveAgeGateDefiniteResponse(context)) {
            false
        } else {
            if (AgeGateInfo.isAgeGatePassedLocally(context)) {
                AgeGateInfo.isBackendAgeGateParameterPresent(context)
            } else {
                true
            }
        }
    }

    override fun setAdTrackingDisabled(disable: Boolean) {
        // Inverts the flag, so disable = true stores ad tracking as not enabled.
        AgeGateInfo.setAdTrackingEnabled(!disable, context)
    }

    override fun isAgeGateForceShow(): Boolean {
        return AgeGateInfo.isAgeGateForceShow(context)
    }

    override fun getAdTrackingEnabledStatus(): Boolean {
        // Blocks until the callback delivers the status
        return runBlocking {
            val deffered = CompletableDeferred<Boolean>()
            AgeGateInfo.getAdTrackingEnabledStatus(context) {
                deffered.complete(it)
            }
            deffered.await()
        }
    }

    override fun getRegulationState(adNetwork: String): String {
        return AgeGateInfo.getRegulationState(adNetwork, context)
    }

    override fun getYearOfBirth(): Int? {
        val year = AgeGateInfo.getAgeGateYearOfBirth(context, false)
        // Any negative value is reported as null, e.g. -1 gives null while 1990 is returned
        // unchanged.
        return if (year < 0) null else year
    }

    override fun getUserGender(): AgeGate.Gender {
        // The when has no else branch, so it must cover every GenderGateState, and a new state
        // will not compile until it is mapped here.
        return when (AgeGateInfo.getAgeGateUserGender(context, false)) {
            GenderGateState.GENDER_GATE_MALE -> AgeGate.Gender.Male
            GenderGateState.GENDER_GATE_FEMALE -> AgeGate.Gender.Female
            GenderGateState.GENDER_GATE_UNDEFINED -> AgeGate.Gender.Undefined
        }
    }
}
