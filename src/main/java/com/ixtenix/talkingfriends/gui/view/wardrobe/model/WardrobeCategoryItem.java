/*
 * Adapts an add-on category to the wardrobe item interface, taking the id and description from the
 * category and the icon URL from the store inventory.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.model;

import com.ixtenix.talkingfriends.addon.AddOnCategory;
import com.ixtenix.talkingfriends.addon.StoreInventory;

public class WardrobeCategoryItem implements WardrobeItem{

	private final AddOnCategory addOnCategory;
	private final StoreInventory storeInventory;
	private final boolean myItemsCategory;
	
	public WardrobeCategoryItem(AddOnCategory addOnCategory, StoreInventory storeInventory) {
		this.addOnCategory = addOnCategory;
		this.storeInventory = storeInventory;
		// Computed once, after addOnCategory is assigned, because getId() reads it. Only a
		// category whose id is exactly "myitems" is flagged.
		this.myItemsCategory = "myitems".equals(getId());
	}

	@Override
	public String getId() {
		return addOnCategory.getId();
	}

	@Override
	public String getTitle() {
		return addOnCategory.getDescription();
	}


	@Override
	public String getIconUrl() {
		return storeInventory.getCategoryIconUrl(addOnCategory);
	}

	public AddOnCategory getAddOnCategory() {
		return addOnCategory;
	}

	public boolean isMyItemsCategory() {
		return myItemsCategory;
	}
}
