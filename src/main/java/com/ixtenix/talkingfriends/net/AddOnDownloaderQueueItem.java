/*
 * Wraps a caller's listener for one add-on download and relays each downloader callback to it
 * through the engine's GUI handler, so the listener runs on that handler's thread. Progress is
 * throttled twice. The notification bar updates at most every 2000 ms, using a timestamp stored on
 * the AddOnDownloader and shared by its items. This item's listener updates at most every 250 ms.
 * The finished flag is set inside the posted tasks, so it reads true only after the GUI handler
 * has run a terminal callback.
 */
package com.ixtenix.talkingfriends.net;

import com.ixtenix.engine.Engine;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.addon.AddOn;

/**
 * Queue entry for a single add-on download; forwards download callbacks to the UI thread.
 */
public class AddOnDownloaderQueueItem implements AddOnDownloaderInterface {

   private final AddOnDownloaderInterface addOnDownloaderInterface;

   private final AddOnDownloader addOnDownloader;

   private final AddOn addOn;

   private boolean isFinished = false;

   private boolean isDownloading = false;

   private int progress;

   /**
    * Defaults to ADDON and changes only through setDownloadType.
    */
   private DownloadType downloadType = DownloadType.ADDON;

   /**
    * Starts at 0, so the first progress report always passes the 250 ms check and is forwarded.
    */
   private long lastProgressUpdateTime;

   public static final long PROGRESS_BAR_UPDATE_TIMEOUT = 250;

   public enum DownloadType {
      ADDON,
      GIFT
   }

   public AddOnDownloaderQueueItem(AddOnDownloader addOnDownloader, final AddOn addOn, AddOnDownloaderInterface addOnDownloaderInterface) {
      this.addOnDownloader = addOnDownloader;
      this.addOn = addOn;
      this.addOnDownloaderInterface = addOnDownloaderInterface;
   }

   @Override
   public void onStarted() {
      Engine.getEngine().guiHandler.post(() -> {
         Logger.debug("AddOnDownloaderQueueItem: Started getting '" + addOn.getId() + "'...");
         addOnDownloaderInterface.onStarted();
      });
   }

   @Override
   public void onProgressChange(final int absoluteProgress, final boolean totalSizeAvailable) {
      // The stored value blends the known-size flag with the raw progress. With a known size and
      // absolute 40 it is (100 + 40) / 2 = 70, and with an unknown size it is 40 / 2 = 20. This
      // runs on the caller's thread, not the GUI thread.
      progress = Math.round((100 * (totalSizeAvailable ? 1 : 0) + absoluteProgress) / 2f);

      long currentTime = System.currentTimeMillis();
      // notification bar is updated at most every 2 seconds
      if (addOnDownloader.lastNotificationUpdateTime + 2000L < currentTime) {
         Logger.verbose("AddOnDownloaderQueueItem: Updating notification progress = " + progress);
         // The notification gets the blended value, while the listener below gets the raw
         // absoluteProgress.
         addOnDownloader.updateNotificationBar(progress);
         addOnDownloader.lastNotificationUpdateTime = currentTime;
      }

      // Progress updates that land inside the window are dropped, not queued, so the listener may
      // never see the last value before onFinished.
      if (lastProgressUpdateTime + PROGRESS_BAR_UPDATE_TIMEOUT < currentTime) {
         Engine.getEngine().guiHandler.post(() -> addOnDownloaderInterface.onProgressChange(absoluteProgress, totalSizeAvailable));
         lastProgressUpdateTime = currentTime;
      }
   }

   @Override
   public void onError(Exception e) {
      Engine.getEngine().guiHandler.post(() -> {
         isFinished = true;
         Logger.debug("AddOnDownloaderQueueItem: Error while getting '" + addOn.getId() + "' addon!");
         addOnDownloaderInterface.onError(e);
      });
   }

   @Override
   public void onFinished() {
      Engine.getEngine().guiHandler.post(() -> {
         isFinished = true;
         Logger.debug("AddOnDownloaderQueueItem: Finished getting '" + addOn.getId() + "'.");
         addOnDownloaderInterface.onFinished();
      });
   }

   @Override
   public void onCanceled() {
      Engine.getEngine().guiHandler.post(() -> {
         isFinished = true;
         Logger.debug("AddOnDownloaderQueueItem: Canceled getting '" + addOn.getId() + "'.");
         addOnDownloaderInterface.onCanceled();
      });
   }

   /**
    * Goes through the same posted path as onCanceled, marking the item finished and notifying the
    * listener. It does not call into addOnDownloader.
    */
   public void cancel() {
      onCanceled();
   }

   public AddOn getAddOn() {
      return addOn;
   }

   /**
    * No method here resets this flag.
    */
   public void setIsDownloading() {
      isDownloading = true;
   }

   public boolean isFinished() {
      return isFinished;
   }

   public boolean isDownloading() {
      return isDownloading;
   }

   public int getProgress() {
      return progress;
   }

   public DownloadType getDownloadType() {
      return downloadType;
   }

   public void setDownloadType(DownloadType downloadType) {
      this.downloadType = downloadType;
   }
}
