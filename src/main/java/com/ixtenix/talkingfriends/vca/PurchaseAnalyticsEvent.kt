/*
 * Builds analytics events that all report under one shared group id, each passing an id string
 * from EventId plus optional item, itemId, amount and balance fields to the AnalyticsEvent base
 * constructor. Subclasses differ only in which id they use and which of those fields they forward.
 */
package com.ixtenix.talkingfriends.vca

import com.ixtenix.felis.core.analytics.event.AnalyticsEvent

/**
 * Every event in this object passes this value as its group.
 */
private const val GROUP_ID = "gc"

object PurchaseAnalyticsEvent {
    /**
     * Each entry carries the exact id string sent with its event; RewardDailyReward reports under
     * the DailyReward entry.
     */
    enum class EventId(val id: String) {
        OffersInt("offers-int"),

        AddonP("addon-p"),
        AddonR("addon-r"),
        AddonLF("addon-lf"),

        Adjust("adjust"),

        DailyReward("daily-reward"),

        Iap("iap"),
        Clips("clips"),
    }

    /**
     * Open, with every field nullable and defaulting to null, so callers can build it empty or
     * subclass it with only some fields.
     */
    open class OffersInt(
        item: String? = null,
        itemId: String? = null,
        amount: Long? = null,
        balance: Long? = null
    ) : AnalyticsEvent(GROUP_ID, EventId.OffersInt.id, item = item, itemId = itemId, amount = amount, balance = balance)

    class AddonP(
        itemId: String,
        amount: Long,
        balance: Long
    ) : AnalyticsEvent(GROUP_ID, EventId.AddonP.id, itemId = itemId, amount = amount, balance = balance)

    class AddonR(
        itemId: String,
        amount: Long,
        balance: Long
    ) : AnalyticsEvent(GROUP_ID, EventId.AddonR.id, itemId = itemId, amount = amount, balance = balance)

    // itemId is accepted but not reported for this event
    class AddonLF(
        itemId: String,
        amount: Long,
        balance: Long
    ) : AnalyticsEvent(GROUP_ID, EventId.AddonLF.id, amount = amount, balance = balance)

    class Adjust(
        amount: Long,
        balance: Long
    ) : AnalyticsEvent(GROUP_ID, EventId.Adjust.id, amount = amount, balance = balance)

    /**
     * The item field is fixed to the same string as GROUP_ID, so callers pass only amount and
     * balance.
     */
    class RewardDailyReward(
        amount: Long,
        balance: Long
    ) : AnalyticsEvent(GROUP_ID, EventId.DailyReward.id, item = "gc", amount = amount, balance = balance)

    open class Iap(
        item: String? = null,
        itemId: String? = null,
        amount: Long? = null,
        balance: Long? = null
    ) : AnalyticsEvent(GROUP_ID, EventId.Iap.id, item = item, itemId = itemId, amount = amount, balance = balance)

    /**
     * The ad provider id is reported in the itemId field of the base event.
     */
    open class Clips(
        item: String? = null,
        adProviderId: String? = null,
        amount: Long? = null,
        balance: Long? = null
    ) : AnalyticsEvent(
        GROUP_ID,
        EventId.Clips.id,
        item = item,
        itemId = adProviderId,
        amount = amount,
        balance = balance
    )

}
