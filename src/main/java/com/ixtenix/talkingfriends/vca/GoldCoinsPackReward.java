/*
 * Pairs a granted GoldCoinsPack with an optional bonus id. The single-argument constructor leaves
 * the bonus id null.
 */
package com.ixtenix.talkingfriends.vca;

public class GoldCoinsPackReward {

   private final GoldCoinsPack goldCoinsPack;

   private final String bonusId;

   public GoldCoinsPackReward(GoldCoinsPack goldCoinsPack) {
      this(goldCoinsPack, null);
   }

   public GoldCoinsPackReward(GoldCoinsPack goldCoinsPack, String bonusId) {
      this.goldCoinsPack = goldCoinsPack;
      this.bonusId = bonusId;
   }

   public GoldCoinsPack getGoldCoinsPack() {
      return goldCoinsPack;
   }

   public String getBonusId() {
      return bonusId;
   }

   /**
    * Omits bonusId, so two rewards that differ only in bonus print the same.
    */
   @Override
   public String toString() {
      return "GoldCoinsPackReward [goldCoinsPack=" + goldCoinsPack + "]";
   }

}
