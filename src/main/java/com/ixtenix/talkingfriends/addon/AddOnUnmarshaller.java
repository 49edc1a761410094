/*
 * Turns stored JSON into add-on categories, add-ons and a set of withdrawn add-on ids. Categories
 * and withdrawn ids are read from the "prefs" shared preferences, and add-ons from
 * Util.retrieveData. Each public method returns null when nothing is stored or any exception
 * escapes, logging the error. A single malformed entry is logged with its index and skipped, so
 * results may be partial. Add-ons need the category map first, because each add-on's category ids
 * are resolved against it.
 */
package com.ixtenix.talkingfriends.addon;

import android.content.Context;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.RESTClient;
import com.ixtenix.funnetworks.util.Util;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddOnUnmarshaller {

	private static final String TAG = AddOnUnmarshaller.class.getName();

	/**
	 * Static methods only; no instances.
	 */
	private AddOnUnmarshaller() {

	}

	/**
	 * null means no stored list or unparsable JSON; a stored empty array gives an empty map.
	 */
	public static LinkedHashMap<String, AddOnCategory> unmarshallCategories(Context context) {
		try {
			return unmarshallCategoriesInternal(context);
		} catch (Exception e) {
			Logger.error(TAG, "Cannot unmarshall categories", e);
		}

		return null;
	}

	/**
	 * A null category map returns null without reading any add-on data.
	 */
	public static LinkedHashMap<String, AddOn> unmarshallAddOns(Context context, Map<String, AddOnCategory> categories) {
		if (categories == null) {
			return null;
		}

		try {
			return unmarshallAddOnsInternal(context, categories);
		} catch (Exception e) {
			Logger.error(TAG, "Cannot unmarshall add-ons", e);
		}

		return null;
	}

	/**
	 * Returns null when no withdrawn list is stored.
	 */
	public static LinkedHashSet<String> unmarshallWithdrawns(Context context) {
		try {
			return unmarshallWithdrawnsInternal(context);
		} catch (Exception e) {
			Logger.error(TAG, "Cannot unmarshall withdrawns", e);
		}

		return null;
	}

	private static LinkedHashMap<String, AddOnCategory> unmarshallCategoriesInternal(Context aContext) throws Exception {
		String data = aContext.getSharedPreferences("prefs", Context.MODE_PRIVATE)
				.getString("grid.addOnCategoryList", null);
		// A missing key gives null, which callers can tell apart from an empty map.
		if (data == null) {
			return null;
		}

		JSONArray jsonCategories = new JSONArray(data);
		LinkedHashMap<String, AddOnCategory> categories = new LinkedHashMap<String, AddOnCategory>();

		// The try is per entry, so one bad category does not discard the rest.
		for (int i = 0; i < jsonCategories.length(); i++) {
			AddOnCategory category = null;

			try {
				JSONObject jsonCategory = jsonCategories.getJSONObject(i);

				String id = jsonCategory.getString("categoryId");
				String folder = jsonCategory.getString("categoryFolder");
				String name = jsonCategory.getString("description");
				boolean hidden = jsonCategory.getBoolean("hidden");
				String iconUrl = jsonCategory.getString("iconUrl");
				int position = jsonCategory.getInt("position");
				boolean showCatalogueIndex = jsonCategory.getBoolean("showIndexList");

				category = new AddOnCategory(id, folder, name, hidden, iconUrl, position, showCatalogueIndex);

				// A later duplicate id replaces the earlier value, but the LinkedHashMap keeps the
				// key's first position in the order.
				AddOnCategory previousCategory = categories.put(id, category);
				if (previousCategory != null) {
					Logger.warning(TAG, "Overriding existing category " + previousCategory + " with " + category);
				}
			} catch (Exception e) {
				Logger.error(TAG, "Cannot unmarshall category #" + i, e);
			}
		}

		return categories;
	}

	private static LinkedHashMap<String, AddOn> unmarshallAddOnsInternal(Context aContext,
			Map<String, AddOnCategory> categories) throws Exception {
		String data = null;
		// An IOException is treated like missing data and returns null. Other exceptions reach the
		// public wrapper, which also returns null.
		try {
			data = Util.retrieveData(aContext, "grid.addOnList");
		} catch (IOException e) {
			data = null;
		}
		if (data == null) {
			return null;
		}

		JSONArray jsonAddOns = new JSONArray(data);
		LinkedHashMap<String, AddOn> addOns = new LinkedHashMap<String, AddOn>();

		for (int i = 0; i < jsonAddOns.length(); i++) {
			AddOn addOn = null;

			try {
				JSONObject jsonAddOn = jsonAddOns.getJSONObject(i);

				String id = jsonAddOn.getString("addOnId");
				String animationFolder = jsonAddOn.getString("animationFolder");
				// Only the first element is kept; an empty array throws and the add-on is skipped.
				String animationUrls = jsonAddOn.getJSONArray("animationUrls").get(0).toString();
				int buyAgainDiscount = jsonAddOn.getInt("buyAgainDiscount");
				String[] categoryIds = RESTClient.JSONArrayOrStringToStringArray(jsonAddOn, "categories", false);
				Map<String, AddOnCategory> addOnCategories = new LinkedHashMap<String, AddOnCategory>(categoryIds.length);
				// Unknown ids are dropped with a warning. For ["a","x"] with only "a" known, the
				// map holds one entry. An add-on with no known categories is still created.
				for (String categoryId : categoryIds) {
					AddOnCategory category = categories.get(categoryId);
					if (category != null) {
						addOnCategories.put(categoryId, category);
					} else {
						Logger.warning(TAG, "Category " + categoryId + " does not exist");
					}
				}
				if (addOnCategories.isEmpty()) {
					Logger.warning(TAG, "Add-on '" + id + "' does not have a category");
				}

				String[] conflictingAddOnClassNames = RESTClient.JSONArrayOrStringToStringArray(jsonAddOn,
						"conflictClasses", false);
				// Duplicate class names collapse, and the first-seen order is kept.
				LinkedHashSet<String> conflictingAddOnClassNamesSet = new LinkedHashSet<String>(
						Arrays.asList(conflictingAddOnClassNames));

				String description = jsonAddOn.getString("description");
				String iconFolder = jsonAddOn.getString("iconFolder");
				String iconUrl = jsonAddOn.getString("iconUrl");
				String onClickUrl = jsonAddOn.getString("onClickUrl");
				int position = jsonAddOn.getInt("position");
				String previewFolder = jsonAddOn.getString("previewFolder");
				String previewOffUrl = jsonAddOn.getString("previewOffUrl");
				String previewOnUrl = jsonAddOn.getString("previewOnUrl");
				String thumbnailUrl = jsonAddOn.getString("thumbnailUrl");
				int price = jsonAddOn.getInt("price");
				int returnDiscount = jsonAddOn.getInt("returnDiscount");
				int z = jsonAddOn.getInt("z");

				// Optional fields become null when absent. The required fields above use getString
				// or getInt, which throw and skip the add-on.
				String backgrounds = (jsonAddOn.has("backgrounds")) ? jsonAddOn.getString("backgrounds") : null;
				String compatibleCharacters = (jsonAddOn.has("compatibleCharacters")) ? jsonAddOn
						.getString("compatibleCharacters") : null;
				String vopt = (jsonAddOn.has("vopt")) ? jsonAddOn.getString("vopt") : null;
				String iapId = (jsonAddOn.has("iapId")) ? jsonAddOn.getString("iapId") : null;
				String iapPrice = (jsonAddOn.has("iapPrice")) ? jsonAddOn.getString("iapPrice") : null;

				String onClickDialogTitle = (jsonAddOn.has("onClickDialogTitle")) ? jsonAddOn
						.getString("onClickDialogTitle") : null;
				String onClickDialogText = (jsonAddOn.has("onClickDialogText")) ? jsonAddOn
						.getString("onClickDialogText") : null;
				String onClickDialogIcon = (jsonAddOn.has("onClickDialogIcon")) ? jsonAddOn
						.getString("onClickDialogIcon") : null;

				addOn = new AddOn(id, animationFolder, animationUrls, buyAgainDiscount, addOnCategories,
						conflictingAddOnClassNamesSet, description, iconFolder, iconUrl, onClickUrl,
						onClickDialogTitle, onClickDialogText, onClickDialogIcon, position, previewFolder,
						previewOffUrl, previewOnUrl, thumbnailUrl, price, returnDiscount, z, backgrounds,
						compatibleCharacters, vopt, iapId, iapPrice);

				// Same duplicate handling as categories: the last entry wins and the first
				// position is kept.
				AddOn previousAddOn = addOns.put(id, addOn);
				if (previousAddOn != null) {
					Logger.warning(TAG, "Overriding existing add-on " + previousAddOn + " with " + addOn);
				}
			} catch (Exception e) {
				Logger.error(TAG, "Cannot unmarshall add-on #" + i, e);
			}
		}

		return addOns;
	}

	private static LinkedHashSet<String> unmarshallWithdrawnsInternal(Context aContext) throws Exception {
		String data = aContext.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString(
				"addonWithdrawnList", null);
		if (data == null) {
			return null;
		}

		// A set, so a repeated id is stored once.
		LinkedHashSet<String> addOns = new LinkedHashSet<String>();
		JSONArray jsonAddOns = new JSONArray(data);

		for (int i = 0; i < jsonAddOns.length(); i++) {
			try {
				String addOn = jsonAddOns.getString(i);

				addOns.add(addOn);
			} catch (Exception e) {
				Logger.error(TAG, "Cannot unmarshall withdrawn #" + i, e);
			}
		}

		return addOns;
	}

}
