package com.ixtenix.talkingfriends.vca;

import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * The ids of the add-ons the player owns; each id is held once, in the order it was added.
 */
public class AddOnStock extends LinkedHashSet<String> {

    public AddOnStock() {
    }

    public AddOnStock(String[] addOnIds) {
        // Duplicate ids are kept once, at their first position; a null array throws.
        super(Arrays.asList(addOnIds));
    }

    /**
     * Copies the ids, so later changes to either stock leave the other as it was.
     */
    public AddOnStock(AddOnStock other) {
        super(other);
    }
}
