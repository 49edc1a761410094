package com.ixtenix.talkingfriends.iap;

/**
 * One item of an IAP pack: what is given (name), how much, and the text shown for the amount
 * (null when the grid gives none).
 */
public class IapPackItem {

	private final String name;
	/**
	 * amount is the count given; amountText, when not null, is the text shown for it.
	 */
	private final int amount;
	private final String amountText;

	public IapPackItem(String name, int amount, String amountText) {
		this.name = name;
		this.amount = amount;
		this.amountText = amountText;
	}

	public int getAmount() {
		return amount;
	}

	public String getAmountText() {
		return amountText;
	}
}
