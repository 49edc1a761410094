package com.bradedex.demand;

/**
 * What the game answers to the user center after a login (BradeDexUserCenter loads the
 * implementation com.bradedex.demand.BradedexRealize by name).
 */
public interface BradedexInterface {
    /**
     * Receives the open id the user center passes after a login.
     */
    void OpenId(String openId);

    void PhoneBang(String notchInfo);
}
