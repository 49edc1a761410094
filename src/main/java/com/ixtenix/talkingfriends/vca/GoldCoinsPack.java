/*
 * Lists the sources that grant gold coins, each with an id and a free flag. The five paid packs
 * build their store product id from a string-resource prefix plus their own id, and valueFromId
 * turns such a full id back into a pack.
 */
package com.ixtenix.talkingfriends.vca;

import android.content.Context;

import com.ixtenix.talkingfriends.R;

public enum GoldCoinsPack {

   FIRST_INSTALL("firstInstallPack", true),
   DAILY("daily", true),
   DAILY_REMINDER("dailyReminder", true),
   FACEBOOK_LIKE("fbLike", true),
   TWITTER_FOLLOW("twitterFollow", true),
   OFFER("_offer", true),
   CLIP("_clip", true),
   OFFERWALL("freegoldcoins", true),
   WHEEL_OF_FORTUNE("wheelOfFortune", true),
   STACK(".goldcoins.stack", false),
   POUCH(".goldcoins.pouch", false),
   BAG(".goldcoins.bag", false),
   CHEST(".goldcoins.chest", false),
   VAULT(".goldcoins.vault", false);

   private final String id;
   private final boolean free;

   GoldCoinsPack(String id, boolean free) {
      this.id = id;
      this.free = free;
   }

   /**
    * The five prefixed cases are the constants with free set to false. For example, BAG gives the
    * resource prefix followed by ".goldcoins.bag", while DAILY gives "daily" unchanged.
    */
   public String getFullId(Context context) {
      switch (this) {
         case STACK:
         case POUCH:
         case BAG:
         case CHEST:
         case VAULT:
            return context.getString(R.string.goldCoinIapIdPrefix) + id;
         default:
            return id;
      }
   }

   public String getId() {
      return id;
   }

   public boolean isFree() {
      return free;
   }

   /**
    * Scans the constants in order and compares full ids, so a paid pack matches only with its
    * prefix. It returns null when nothing matches.
    */
   public static GoldCoinsPack valueFromId(Context context, String id) {
      for (GoldCoinsPack pack : values()) {
         if (pack.getFullId(context).equals(id)) {
            return pack;
         }
      }
      return null;
   }
}
