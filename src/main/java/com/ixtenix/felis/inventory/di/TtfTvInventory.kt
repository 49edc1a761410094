package com.ixtenix.felis.inventory.di

import javax.inject.Qualifier

/**
 * The separate placements of the TalkingTomAndFriendsTv screen.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class TtfTvInventory
