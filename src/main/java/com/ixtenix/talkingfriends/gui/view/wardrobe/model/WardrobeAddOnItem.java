/*
 * Adapts an add-on to the wardrobe item interface: the id and title come from the add-on itself,
 * while the icon and preview image URLs are looked up through the store inventory passed in with
 * it.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.model;

import com.ixtenix.talkingfriends.addon.AddOn;
import com.ixtenix.talkingfriends.addon.StoreInventory;

public class WardrobeAddOnItem implements WardrobeItem{

	private final AddOn addOn;
	private final StoreInventory storeInventory;

	public WardrobeAddOnItem(AddOn addOn, StoreInventory storeInventory) {
		this.addOn = addOn;
		this.storeInventory = storeInventory;
	}

	@Override
	public String getId() {
		return addOn.getId();
	}

	@Override
	public String getTitle() {
		// The title shown is the add-on's description; there is no separate name.
		return addOn.getDescription();
	}

	@Override
	public String getIconUrl() {
		return storeInventory.getIconUrl(addOn);
	}
	
	public String getPreviewImageUrl() {
		return storeInventory.getPreviewOnUrl(addOn);
	}

	public AddOn getAddOn() {
		return addOn;
	}

	public StoreInventory getStoreInventory() {
		return storeInventory;
	}
}
