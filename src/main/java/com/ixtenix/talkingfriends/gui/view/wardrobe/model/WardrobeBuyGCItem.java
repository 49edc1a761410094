/*
 * Holds the display data for one gold coin pack offer: a price string, a coin amount, the pack, an
 * optional click URI and payload, and amount text. The three constructors chain into the last one,
 * so a click URI or payload that is left out is stored as null, and every getter returns its field
 * unchanged.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.model;

import android.net.Uri;

import com.ixtenix.talkingfriends.vca.GoldCoinsPack;

public class WardrobeBuyGCItem {
	
	private final String price;
	private final Integer getGoldCoins;
	private final GoldCoinsPack goldCoinsPack;
	private final Uri clickUrl;
	private final String payload;
	private final String amountText;

	/**
	 * This form leaves both the click URI and the payload null.
	 */
	public WardrobeBuyGCItem(String price, Integer getGoldCoins,
			GoldCoinsPack goldCoinsPack, String amountText) {
		this(price, getGoldCoins, goldCoinsPack, null, amountText);
	}

	/**
	 * This form leaves only the payload null.
	 */
	public WardrobeBuyGCItem(String price, Integer getGoldCoins,
			GoldCoinsPack goldCoinsPack, Uri clickUrl, String amountText) {
		this(price, getGoldCoins, goldCoinsPack, clickUrl, null, amountText);
	}

	public WardrobeBuyGCItem(String price, Integer getGoldCoins,
			GoldCoinsPack goldCoinsPack, Uri clickUrl, String payload, String amountText) {
		this.price = price;
		this.getGoldCoins = getGoldCoins;
		this.goldCoinsPack = goldCoinsPack;
		this.clickUrl = clickUrl;
		this.payload = payload;
		this.amountText = amountText;
	}

	public String getPrice() {
		return price;
	}
	
	public Integer getGetGoldCoins() {
		return this.getGoldCoins;
	}

	public GoldCoinsPack getGoldCoinsPack() {
		return goldCoinsPack;
	}

	public Uri getClickUrl() {
		return clickUrl;
	}

	public String getPayload() {
		return payload;
	}

	public String getAmountText() {
		return amountText;
	}

	@Override
	public String toString() {
		// Concatenation prints null fields as the text "null", so the string can be logged even
		// for partly filled items.
		return "WardrobeBuyGCItem [price=" + price + ", getGoldCoins="
				+ getGoldCoins + ", goldCoinsPack=" + goldCoinsPack
				+ ", clickUrl=" + clickUrl + ", payload=" + payload
				+ ", amountText=" + amountText + "]";
	}
}
