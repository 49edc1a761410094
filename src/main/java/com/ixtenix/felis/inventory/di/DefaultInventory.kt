package com.ixtenix.felis.inventory.di

import javax.inject.Qualifier

/**
 * The placements of the game's own screens.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DefaultInventory
