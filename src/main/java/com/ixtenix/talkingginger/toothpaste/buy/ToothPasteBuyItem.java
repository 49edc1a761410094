package com.ixtenix.talkingginger.toothpaste.buy;

import android.net.Uri;

import com.ixtenix.talkingginger.toothpaste.ToothPastePack;

/**
 * One tile of the tooth paste shop: a pack with its price (null for free packs and the video),
 * its amount of tooth pastes (null when it has none, as the unlimited pack) and, for the offer
 * wall, the URL that opens it.
 */
public class ToothPasteBuyItem {

	private final String price;
	private final Integer amount;
	private final ToothPastePack pack;
	private final Uri clickUrl;
	private final String amountText;

	public ToothPasteBuyItem(String price, Integer amount, ToothPastePack pack, String amountText) {
		this(price, amount, pack, null, amountText);
	}

	public ToothPasteBuyItem(String price, Integer amount, ToothPastePack pack, Uri clickUrl, String amountText) {
		this.price = price;
		this.amount = amount;
		this.pack = pack;
		this.clickUrl = clickUrl;
		this.amountText = amountText;
	}

	public String getPrice() {
		return price;
	}

	public Integer getAmount() {
		return amount;
	}

	public ToothPastePack getPack() {
		return pack;
	}

	public Uri getClickUrl() {
		return clickUrl;
	}

	public String getAmountText() {
		return amountText;
	}

	@Override
	public String toString() {
		return "ToothPasteBuyItem [price=" + price + ", amount=" + amount + ", pack=" + pack
				+ ", clickUrl=" + clickUrl + ", amountText=" + amountText + "]";
	}
}
