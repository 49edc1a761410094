package com.ixtenix.talkingfriends.util;

/**
 * A simple flag, that can be set and checked from any thread. This is not used exactly to
 * signal anything between threads, since we can't be sure of establishing a happens-before
 * relation between threads, but more to make a distinction between different causes for a given
 * condition.
 * <p/>
 * If used from different threads, all need to call both {@link #set(boolean)} and {@link
 * #isSet()}.
 */
public class Flag {

   /**
    * Counts sets minus clears, never below zero.
    */
   private int setCounter;

   public synchronized boolean set(final boolean isiable) {
      // Set(true) twice needs set(false) twice to clear. Extra clears at zero are absorbed, e.g. 0
      // then false stays 0.
      setCounter = Math.max(0, setCounter + (isiable ? 1 : -1));
      return setCounter > 0;
   }

   public synchronized boolean isSet() {
      return setCounter > 0;
   }
}
