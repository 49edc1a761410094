/*
 * Loads in-app purchase pack definitions from a JSON array provided by GridManager and answers
 * lookups about the packs and their items. setup must run first. Until it produces a non-null
 * iapPackMap, every pack and price lookup fails Preconditions.checkState with
 * IllegalStateException. Store-formatted prices live separately in formattedIapPrices and are
 * filled by setPrices from store product details. So getPrice returns null until prices have been
 * supplied, even when the packs are ready.
 */
package com.ixtenix.talkingfriends.iap;

import com.ixtenix.felis.billing.api.StoreInAppProduct;
import com.ixtenix.funnetworks.grid.GridManager;
import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.RESTClient;
import com.ixtenix.talkingfriends.MainProxy;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IapPackManager {

	private static final String TAG = IapPackManager.class.getName();

	private final MainProxy context;

	/**
	 * Keyed by store product id and only ever added to, so ids from earlier setPrices calls
	 * remain.
	 */
	private final Map<String, String> formattedIapPrices = new LinkedHashMap<String, String>();

	/**
	 * Null means not ready. It stays null when no pack string exists or no pack is valid.
	 */
	private Map<String, IapPack> iapPackMap;

	public IapPackManager(MainProxy context) {
		this.context = context;
		// The check runs after assignment but still throws before the manager can be used with a
		// null context.
		Preconditions.checkNotNull(context, "context must not be null");
	}

	public void setup() {
		try {
			// On a parse failure the error is logged and iapPackMap keeps its previous value,
			// which is null on the first call.
			iapPackMap = unmarshallIapPacks();
		} catch (Exception e) {
			Logger.error(TAG, "Cannot unmarshall IAP packs", e);
		}
	}

	/**
	 * A broken pack or item is logged and skipped rather than failing the whole load. Only a null
	 * source string or an unparsable top-level array ends the load early.
	 */
	private Map<String, IapPack> unmarshallIapPacks() throws Exception {
		JSONArray jsonIap = null;
		String iapuPackString = GridManager.getIapuPacks(context);
		if (iapuPackString == null) {
			return null;
		} else {
			jsonIap = new JSONArray(iapuPackString);
			Map<String, IapPack> iapPackMap = new LinkedHashMap<String, IapPack>();
			for (int i = 0; i < jsonIap.length(); i++) {
				try {
					JSONObject jsonIapPack = jsonIap.getJSONObject(i);
					String id = jsonIapPack.getString("id");
					// price defaults to "0", and priceUSD overrides it when present.
					String price = jsonIapPack.optString("price", "0");
					if (jsonIapPack.has("priceUSD")) {
						price = jsonIapPack.getString("priceUSD");
					}
					String clickUrl = jsonIapPack.optString("clickUrl", null);
					String payload = jsonIapPack.optString("payload", null);

					JSONArray jsonIapPackItems = RESTClient.JSONArrayOrJSONObjectToJSONArray(jsonIapPack, "items");
					Map<String, IapPackItem> itemMap = new LinkedHashMap<String, IapPackItem>(jsonIapPackItems.length());
					for (int j = 0; j < jsonIapPackItems.length(); j++) {
						try {
							JSONObject jsonIapPackItem = jsonIapPackItems.getJSONObject(j);
							String name = jsonIapPackItem.getString("name");
							int amount = jsonIapPackItem.getInt("amount");
							String amountText = jsonIapPackItem.has("amountText") ? jsonIapPackItem
									.getString("amountText") : null;
							IapPackItem iapPackItem = new IapPackItem(name, amount, amountText);
							// Items with duplicate names overwrite earlier ones, so the last item
							// wins.
							itemMap.put(name, iapPackItem);
						} catch (Exception e) {
							Logger.error(TAG, "Cannot unmarshall IAP pack " + id + " item #" + j, e);
						}
					}
					// A pack whose items all failed to parse is dropped.
					if (itemMap.isEmpty()) {
						Logger.warning(TAG, "IAP pack " + id + " has no items");
					} else {
						IapPack iapPack = new IapPack(id, itemMap, price, clickUrl, payload);
						// A duplicate pack id replaces the earlier pack's value but keeps its
						// original insertion position.
						iapPackMap.put(id, iapPack);
					}
				} catch (Exception e) {
					Logger.error(TAG, "Cannot unmarshall IAP pack #" + i, e);
				}
			}
			// An empty result becomes null, so isReady stays false.
			if (iapPackMap.isEmpty()) {
				Logger.warning(TAG, "No valid IAP packs found");
				return null;
			} else {
				return iapPackMap;
			}
		}
	}

	public String getPrice(String id) {
		Preconditions.checkState(isReady(), "Not ready");
		if (formattedIapPrices.size() == 0) {
			return null;
		} else {
			return formattedIapPrices.get(id);
		}
	}

	public String getClickUrl(String id) {
		Preconditions.checkState(isReady(), "Not ready");
		// An unknown id returns null rather than throwing.
		IapPack iapPack = iapPackMap.get(id);
		if (iapPack == null) {
			return null;
		}
		return iapPack.getClickUrl();
	}

	public String getPayload(String id) {
		Preconditions.checkState(isReady(), "Not ready");
		IapPack iapPack = iapPackMap.get(id);
		if (iapPack == null) {
			return null;
		}
		return iapPack.getPayload();
	}

	public Integer getAmount(String id, String item) {
		Preconditions.checkState(isReady(), "Not ready");
		IapPack iapPack = iapPackMap.get(id);
		if (iapPack == null) {
			return null;
		}
		return getAmount(iapPack, item);
	}

	/**
	 * iapPack must be non-null. Unknown item names return null.
	 */
	public Integer getAmount(IapPack iapPack, String item) {
		Preconditions.checkState(isReady(), "Not ready");
		IapPackItem iapPackItem = iapPack.getItemMap().get(item);
		if (iapPackItem == null) {
			return null;
		}
		return iapPackItem.getAmount();
	}

	public String getAmountText(String id, String item) {
		Preconditions.checkState(isReady(), "Not ready");
		IapPack iapPack = iapPackMap.get(id);
		if (iapPack == null) {
			return null;
		}
		return getAmountText(iapPack, item);
	}

	public String getAmountText(IapPack iapPack, String item) {
		Preconditions.checkState(isReady(), "Not ready");
		IapPackItem iapPackItem = iapPack.getItemMap().get(item);
		if (iapPackItem == null) {
			return null;
		}
		return iapPackItem.getAmountText();
	}

	public boolean isReady() {
		return iapPackMap != null;
	}

	public Map<String, IapPack> getIapPackMap() {
		if (iapPackMap == null) {
			return null;
		}
		// Read-only view of the live map, or null before a successful setup.
		return Collections.unmodifiableMap(iapPackMap);
	}

	public void setPrices(List<? extends StoreInAppProduct> products) {
		for (StoreInAppProduct productDetails : products) {
			// Each call adds or overwrites prices by product id and never removes entries.
			formattedIapPrices.put(productDetails.getId(), productDetails.getFormattedPrice());
		}
	}
}
