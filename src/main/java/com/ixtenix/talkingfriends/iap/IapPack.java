package com.ixtenix.talkingfriends.iap;

import java.util.Map;

/**
 * One IAP pack from the grid: its store product id, what it gives (items by name), its listed
 * price and optional click url and purchase payload.
 */
public class IapPack {

	private final String id;
	/**
	 * Keyed by item name; the map is kept as given, not copied, so the caller's later changes show
	 * through.
	 */
	private final Map<String, IapPackItem> itemMap;
	private final String price;
	private final String clickUrl;
	private final String payload;

	public IapPack(String id, Map<String, IapPackItem> itemMap, String price, String clickUrl, String payload) {
		this.id = id;
		this.itemMap = itemMap;
		this.price = price;
		this.clickUrl = clickUrl;
		this.payload = payload;
	}

	public String getId() {
		return id;
	}

	public Map<String, IapPackItem> getItemMap() {
		return itemMap;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public String getPayload() {
		return payload;
	}
}
