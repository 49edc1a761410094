/*
 * Single-method contract that returns an O7Ads instance for a given implementation mode.
 */
package com.ixtenix.inventory.api.provider;

import com.ixtenix.inventory.api.O7Ads;

public interface O7InventoryProvider {

    O7Ads provideO7Ads(ImplementationMode mode);
}
