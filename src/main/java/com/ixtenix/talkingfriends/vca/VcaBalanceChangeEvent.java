package com.ixtenix.talkingfriends.vca;

/**
 * Fired when the gold coin balance changes, with the balance after and before the change.
 */
public class VcaBalanceChangeEvent {

    private final int balance;
    private final int balanceBefore;

    public VcaBalanceChangeEvent(int balance, int balanceBefore) {
        // balance is after the change, balanceBefore before it: going from 100 to 70 gives (70,
        // 100).
        this.balance = balance;
        this.balanceBefore = balanceBefore;
    }

    public int getBalance() {
        return balance;
    }
}
