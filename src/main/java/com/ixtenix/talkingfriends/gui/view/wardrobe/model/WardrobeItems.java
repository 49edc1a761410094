/*
 * Builds and caches wardrobe item wrappers, keyed by id, for every add-on and every non-hidden
 * category of an add-on manager. init must run before any other method, because the maps stay null
 * until it does. After that, items are found by id, filtered by category membership, or added one
 * at a time.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.model;

import com.ixtenix.talkingfriends.addon.AddOn;
import com.ixtenix.talkingfriends.addon.AddOnCategory;
import com.ixtenix.talkingfriends.addon.AddOnManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WardrobeItems {

	private Map<String, WardrobeAddOnItem> addOnMap;
	private Map<String, WardrobeCategoryItem> categoryMap;
	private WardrobeCategoryItem myItemsCategory;

	/**
	 * Only reports whether init has been called. The maps are not checked.
	 */
	private boolean init = false;
	
	public void init(AddOnManager addOnManager) {
		this.init = true;
		Map<String, AddOn> allAddOns = addOnManager.getAllAddOns();
		addOnMap = new HashMap<String, WardrobeAddOnItem>(allAddOns.size());
		for (AddOn addOn : allAddOns.values()) {
			addOnMap.put(addOn.getId(), new WardrobeAddOnItem(addOn, addOnManager.getStoreInventory()));
		}

		Map<String, AddOnCategory> categories = addOnManager.getAddOnCategories();
		categoryMap = new HashMap<String, WardrobeCategoryItem>(categories.size());
		for (AddOnCategory addOnCategory : categories.values()) {
			// Hidden categories get no item, so getCategoryItem returns null for them.
			if(addOnCategory.isHidden()) {
				continue;
			}

			boolean myItemsCategory = "myitems".equals(addOnCategory.getId());
			WardrobeCategoryItem categoryItem = new WardrobeCategoryItem(addOnCategory, addOnManager.getStoreInventory());
			if(myItemsCategory) {
				// Kept separately so getMyItemsCategory needs no map lookup. It stays null if no
				// visible category has that id.
				this.myItemsCategory = categoryItem;
			}
			categoryMap.put(addOnCategory.getId(), categoryItem);
		}	
	}

	public void addNewAddOn(WardrobeAddOnItem newAddOn) { 
		// An item with the same id as an existing one replaces it.
		addOnMap.put(newAddOn.getId(), newAddOn);		
	}

	public WardrobeAddOnItem getAddOnItem(AddOn addOn) {
		return addOnMap.get(addOn.getId());
	}

	public WardrobeCategoryItem getCategoryItem(AddOnCategory addOnCategory) {
		return categoryMap.get(addOnCategory.getId());
	}

	public List<WardrobeAddOnItem> getAddOnsForCategory(WardrobeCategoryItem categoryItem) {
		List<WardrobeAddOnItem> addOnsForCategory = new ArrayList<WardrobeAddOnItem>();
		for (WardrobeAddOnItem wardrobeAddOnItem : addOnMap.values()) {
			// An add-on matches when its own category map has this category's id as a key, so one
			// add-on can appear in several categories. The result follows HashMap order, which is
			// not fixed.
			if(wardrobeAddOnItem.getAddOn().getCategoryMap().containsKey(categoryItem.getId())) {
				addOnsForCategory.add(wardrobeAddOnItem);
			}
		}
		return addOnsForCategory;
	}

	public Collection<WardrobeCategoryItem> getCategories() {
		// Returns the map's live values view, not a copy.
		return categoryMap.values();
	}

	public WardrobeCategoryItem getMyItemsCategory() {return myItemsCategory;	}

	public boolean isInit() {
		return init;
	}
}
