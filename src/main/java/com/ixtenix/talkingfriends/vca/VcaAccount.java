/*
 * Holds a virtual currency account: the spendable coin balance, a running total of purchased
 * coins, and three one-time reward flags. Balance, total and flags change only through
 * package-private methods, so code outside this package can read but not alter them.
 */
package com.ixtenix.talkingfriends.vca;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.NonObfuscatable;

public class VcaAccount implements NonObfuscatable {
		
	private int balance;
	private int totalPurchased;
	
	private boolean facebookLikeRewarded;
	
	private boolean pushRewarded;
	
	private boolean twitterFollowRewarded;
	
	public VcaAccount() {		
	}
	
	/**
	 * Copies all five fields from another account through its getters.
	 */
	public VcaAccount(VcaAccount otherAccount) {
		this(otherAccount.getBalance(), otherAccount.getTotalPurchased(),
				otherAccount.isFacebookLikeRewarded(), otherAccount.isPushRewarded(),
				otherAccount.isTwitterFollowRewarded());
	}

	public VcaAccount(int balance, int totalPurchased, boolean facebookLikeRewarded, boolean pushRewarded,
			boolean twitterFollowRewarded) {
		this.balance = balance;
		this.totalPurchased = totalPurchased;
		this.facebookLikeRewarded = facebookLikeRewarded;
		this.pushRewarded = pushRewarded;
		this.twitterFollowRewarded = twitterFollowRewarded;
	}
	
	void credit(int amount) {
		balance += amount;
	}
	
	/**
	 * Adjusts the purchase total only; the balance is changed separately through credit.
	 */
	void purchased(int amount) {
		totalPurchased += amount;
	}
	
	/**
	 * Subtracts without calling canDebit, so the balance can drop below zero unless the caller
	 * checks first.
	 */
	void debit(int amount) {
		balance -= amount;
	}
	
	void refunded(int amount) {
		totalPurchased -= amount;
	}
	
	/**
	 * A negative amount throws IllegalArgumentException; otherwise it compares against the
	 * balance, so balance 40 allows 40 but not 41.
	 */
	public boolean canDebit(int amount) {
		Preconditions.checkArgument(amount >= 0, "amount must be >= 0");
		return amount <= balance;
	}
	
	public int getBalance() {
		return balance;
	}
	
	public int getTotalPurchased() {
		return totalPurchased;
	}
	
	public boolean isFacebookLikeRewarded() {
		return facebookLikeRewarded;
	}
	
	void setFacebookLikeRewarded(boolean facebookLikeRewarded) {
		this.facebookLikeRewarded = facebookLikeRewarded;
	}
	
	public boolean isPushRewarded() {
		return pushRewarded;
	}


	void setPushRewarded(boolean pushRewarded) {
		this.pushRewarded = pushRewarded;
	}
	
	public boolean isTwitterFollowRewarded() {
		return twitterFollowRewarded;
	}

	void setTwitterFollowRewarded(boolean twitterFollowRewarded) {
		this.twitterFollowRewarded = twitterFollowRewarded;
	}
	
	@Override
	public String toString() {
		return "VcaAccount [balance=" + balance + ", totalPurchased=" + totalPurchased
				+ ", facebookLikeRewarded=" + facebookLikeRewarded + ", pushRewarded=" + pushRewarded +
				", twitterFollowRewarded=" + twitterFollowRewarded + "]";
	}
}
