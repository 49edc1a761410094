package com.ixtenix.talkingfriends.net;

/**
 * Callbacks for one add-on download. Each download ends with exactly one of onError, onFinished or
 * onCanceled, as far as the queue item is concerned, since each of them marks the item finished.
 */
public interface AddOnDownloaderInterface {

   /**
    * Invoked when downloading an add-on has started.
    */
   void onStarted();

   /**
    * Invoked to notify about download progress.
    *
    * @param progress           how much is done, between 0 and 100
    * @param totalSizeAvailable whether we know the total download size, and thus what progress really means
    */
   void onProgressChange(int progress, boolean totalSizeAvailable);

   /**
    * Invoked when there is an error while downloading an add-on.
    */
   void onError(Exception e);

   /**
    * Invoked when downloading an add-on has finished.
    */
   void onFinished();

   /**
    * Invoked when downloading an add-on has been canceled.
    */
   void onCanceled();

   /**
    * Signals that a downloaded add-on is corrupted.
    */
   class CorruptedDownloadException extends Exception {
   }
}
