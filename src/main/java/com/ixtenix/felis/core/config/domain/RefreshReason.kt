/*
 * Models why a config refresh was requested, each reason carrying a string tag and an integer
 * priority. serialize turns a reason into text and Parser.parse turns that text back into the same
 * reason. Push is the only reason with data: its campaign id is appended after a ';'.
 */
package com.ixtenix.felis.core.config.domain

/**
 * Priorities run from -1 for ForceRefresh up to 8 for IapVerify, with each reason having a
 * different value.
 */
sealed class RefreshReason constructor(
    internal val value: String,
    internal val priority: Int
) {
    object ForceRefresh : RefreshReason("forceRefresh", -1)
    object DebugForce : RefreshReason("debugForce", 0)
    object UserStateAdjusted : RefreshReason("userStateAdjusted", 1)
    object UserStateRestored : RefreshReason("userStateRestored", 2)
    data class Push(val pushCampaignId: String?) : RefreshReason("push", 3)
    object AgeGate : RefreshReason("ageGate", 4)
    object GenderGate : RefreshReason("genderGate", 5)
    object FIdChanged : RefreshReason("fIdChanged", 6)
    object CountryChange : RefreshReason("countryChange", 7)
    object IapVerify : RefreshReason("iapVerify", 8)

    /**
     * Push("abc") gives "push;abc" and Push(null) gives "push;null", while every other reason
     * gives its bare value.
     */
    fun serialize(): String {
        return when (this) {
            is Push -> "$value;$pushCampaignId"
            else -> value
        }
    }

    companion object Parser {

        // A value with two ';'-separated parts is a push reason carrying its campaign id
        fun parse(serializedValue: String): RefreshReason {
            val data = serializedValue.split(";")
            // A string with exactly two parts becomes Push whatever its first part says, and
            // "null" maps back to a null id.
            return when (data.size) {
                2 -> Push(if (data[1] == "null") null else data[1])
                else -> when (data[0]) {
                    DebugForce.value -> DebugForce
                    UserStateAdjusted.value -> UserStateAdjusted
                    UserStateRestored.value -> UserStateRestored
                    AgeGate.value -> AgeGate
                    GenderGate.value -> GenderGate
                    FIdChanged.value -> FIdChanged
                    CountryChange.value -> CountryChange
                    IapVerify.value -> IapVerify
                    ForceRefresh.value -> ForceRefresh
                    else -> throw IllegalStateException()
                }
            }
        }
    }
}
