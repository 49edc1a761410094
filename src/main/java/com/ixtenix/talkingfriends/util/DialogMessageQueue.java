/*
 * Keeps at most one dialog on screen at a time. canShowView grants a view only when the list is
 * empty and records it, so every later request gets false until removeViewFromList empties the
 * list again. getAppDialogQueue returns one shared instance for the app.
 */
package com.ixtenix.talkingfriends.util;

import com.ixtenix.funnetworks.ui.ViewHelper;

import java.util.LinkedList;

public class DialogMessageQueue {

   private static final DialogMessageQueue appDialogQueue = new DialogMessageQueue();

   private final LinkedList<ViewHelper> viewHelpersList;

   public DialogMessageQueue() {
      viewHelpersList = new LinkedList<ViewHelper>();
   }

   /**
    * The check is emptiness, not membership, so a view that is already showing also gets false.
    */
   public synchronized boolean canShowView(final ViewHelper viewHelper) {
      boolean showDialog;

      if (viewHelpersList.isEmpty()) {
         showDialog = true;
         addViewToList(viewHelper);
      } else {
         showDialog = false;
      }

      return showDialog;
   }

   /**
    * The contains check keeps the same view from being listed twice.
    */
   public void addViewToList(final ViewHelper viewHelper) {
      if (!viewHelpersList.contains(viewHelper)) {
         viewHelpersList.add(viewHelper);
      }
   }

   public void removeViewFromList(final ViewHelper viewHelper) {
      viewHelpersList.remove(viewHelper);
   }

   //Get the shared app-wide queue
   public static DialogMessageQueue getAppDialogQueue() {
      return appDialogQueue;
   }
}
