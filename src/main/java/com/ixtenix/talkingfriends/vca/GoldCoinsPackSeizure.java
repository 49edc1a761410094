/*
 * Holds a purchased GoldCoinsPack together with its receipt string and the billing PurchaseUpdate,
 * in final fields set once by the constructor.
 */
package com.ixtenix.talkingfriends.vca;

import com.ixtenix.felis.billing.api.PurchaseUpdate;

public class GoldCoinsPackSeizure {

   private final GoldCoinsPack goldCoinsPack;

   private final String receiptData;

   private final PurchaseUpdate purchaseData;

   public GoldCoinsPackSeizure(GoldCoinsPack goldCoinsPack, String receiptData, PurchaseUpdate purchaseData) {
      this.goldCoinsPack = goldCoinsPack;
      this.receiptData = receiptData;
      this.purchaseData = purchaseData;
   }

   public GoldCoinsPack getGoldCoinsPack() {
      return goldCoinsPack;
   }

   public String getReceiptData() {
      return receiptData;
   }

   public PurchaseUpdate getPurchaseData() {
      return purchaseData;
   }

   /**
    * Prints the receipt data and purchase data in full, so anything that logs this object logs
    * those values too.
    */
   @Override
   public String toString() {
      return "GoldCoinsPackSeizure [goldCoinsPack=" + goldCoinsPack + ", receiptData=" + receiptData + ", purchaseData=" + purchaseData + "]";
   }

}
