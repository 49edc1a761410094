package com.ixtenix.talkingfriends.vca;

/**
 * One change of the gold coin balance: what it was for, its type ("gc", "addon-p", ...), the
 * amount (negative for a debit) and the balance after it.
 */
public class VcaTransaction {

    private final String id;
    private final String type;
    private final int amount;
    private final int balance;

    public VcaTransaction(String id, String type, int amount, int balance) {
        this.id = id;
        this.type = type;
        // balance is after the change: a debit of 30 from 100 is amount -30 and balance 70.
        this.amount = amount;
        this.balance = balance;
    }

    @Override
    public String toString() {
        return "VcaTransaction [id=" + id + ", type=" + type + ", amount=" + amount + ", balance=" + balance + "]";
    }
}
