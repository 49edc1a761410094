package com.ixtenix.talkingfriends.vca;

import java.util.Collection;

/**
 * The VCA state sent to the backend as JSON: the bought add-ons, the transactions and the ids of
 * transactions already counted.
 */
public class VcaSaveStateData {

    /**
     * UPDATE sends the current state; ADJUSTED sends it after a local state failed its hash check.
     */
    public enum SaveMode {
        UPDATE,
        ADJUSTED
    }

    private final Collection<String> addOnStock;
    private final Collection<VcaTransaction> transactions;
    private final Collection<String> countedTransactions;

    public VcaSaveStateData(Collection<String> addOnStock, Collection<VcaTransaction> transactions,
            Collection<String> countedTransactions) {
        // The collections are held as given, not copied, so changes made before sending change
        // what is sent.
        this.addOnStock = addOnStock;
        this.transactions = transactions;
        this.countedTransactions = countedTransactions;
    }
}
