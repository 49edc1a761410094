/*
 * Holds an eagerly created shared instance reached through getInstance, plus a nested interface of
 * integer device-type codes for box, phone and tablet.
 */
package com.ixtenix.inventory.adapters;

public class Constants {
    private static final String TAG = "LI_HUA";
    private boolean test;


    private static Constants constants = new Constants();
    public void setTest(boolean test) {
        this.test = test;
    }

    public static Constants getInstance() {
        return constants;
    }

    public boolean isTest() {
        return false;
    }

    public interface DeviceType {
        int BOX = 7;
        int PHONE = 4;
        int TABLET = 5;
    }
}
