/*
 * Downloads add-on animation zips over HTTP, checks them against the response's Content-MD5
 * header, extracts them into an SD-card assets folder and then creates an empty marker file named
 * after the zip plus ".sd". Installation state is read back from these markers: an exact marker, a
 * marker at another height, or a marker for an older numbered version. enqueue checks state and
 * duplicates, deletes an outdated marker, appends to a queue guarded by its own monitor and calls
 * downloadNext. downloadNext starts a low-priority thread that drains the queue through download
 * and reports to each item through its callbacks. Lifecycle events from the event bus set a pause
 * flag that decides whether a completion notification is posted or removed.
 */
package com.ixtenix.talkingfriends.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.AndroidException;
import android.util.Base64;
import android.widget.RemoteViews;

import com.google.common.hash.HashCode;
import com.google.common.hash.Hashing;
import com.google.common.io.Files;
import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.MyHttpResponse;
import com.ixtenix.funnetworks.util.RESTClient;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.addon.AddOn;
import com.ixtenix.talkingfriends.addon.StoreInventory;
import com.ixtenix.talkingfriends.event.CommonEvents;
import com.ixtenix.talkingfriends.event.EventListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AddOnDownloader implements EventListener {

	/**
	 * Returned by isAddOnInstalled; INSTALLED covers a current-version marker at any height,
	 * INSTALLED_BUT_UPDATABLE a marker found only for an older version number.
	 */
	public enum State {
		NOT_INSTALLED, INSTALLED, INSTALLED_BUT_UPDATABLE;
	}

	/**
	 * Suffix of every marker file and of extracted .jpg, .png and .wav files.
	 */
	public static final String DOT_SD = ".sd";
	
	private static final String TAG = AddOnDownloader.class.getName();
	private static final int DEFAULT_BUFFER_SIZE = 4096;
	private final StoreInventory storeInventory;
	/**
	 * alreadyDownloading is set when a dispatcher thread starts and is cleared after each item and
	 * by cancelAll; isPaused follows the lifecycle events handled in onEvent.
	 */
	private boolean alreadyDownloading = false, isPaused = false;
	/**
	 * Id of the add-on inside download, so enqueue can reject it; cleared on finish, early stop
	 * and cancelAll, and written and read from different threads.
	 */
	private String currentlyDownloadingID = null;
	protected MainProxy main;
	private final String appName;
	private final int iconRID;
	private final int whiteIconRID;
	private final int notificationID;
	private NotificationManager notMng;
	private Notification not;
	private int notProgBarMax;
	private String gettingAddons, addonsInstalled;
	private int sizeEstimateFactor = 10; // Factor determines by how much more does an animation take space than it's .z file
	private boolean notificationsEnabled = true;

	/**
	 * Holds folder names only, not paths; delete skips per-add-on subfolders under any folder
	 * whose name is listed here.
	 */
	private final Set<String> undeletableAnimationFolders = new HashSet<String>(); 
	
	/**
	 * FIFO of pending items; enqueue, the dispatcher thread and cancelAll touch it inside
	 * synchronized blocks on the list itself.
	 */
	private final LinkedList<AddOnDownloaderQueueItem> queue = new LinkedList<AddOnDownloaderQueueItem>();

	private Thread dispatcherThread;

	protected static final long NOTIFICATION_UPDATE_TIMEOUT = 2000;
	protected long lastNotificationUpdateTime;

	/**
	 * Loads the default notification strings and registers for the three lifecycle events that
	 * onEvent turns into the isPaused flag.
	 */
	public AddOnDownloader(MainProxy main, StoreInventory storeInventory,
			String appName, int iconRID, int whiteIconRID, int notificationID) {

		this.main = main;
		this.storeInventory = storeInventory;
		this.appName = appName;
		this.iconRID = iconRID;
		this.whiteIconRID = whiteIconRID;
		this.notificationID = notificationID;

		gettingAddons = main.getString(R.string.getting_addons);
		addonsInstalled = main.getString(R.string.addons_installed);

		main.getEventBus().addListener(CommonEvents.MAIN_ACTIVITY_ON_RESUME, this);
		main.getEventBus().addListener(CommonEvents.MAIN_ACTIVITY_ON_PAUSE, this);
		main.getEventBus().addListener(CommonEvents.MAIN_ACTIVITY_ON_PAUSE_UNDER_SOFT_PAUSE, this);
	}

	/**
	 * Replaces the ongoing-notification title and the completion text set from resources in the
	 * constructor.
	 */
	public void setMsgStrings(String gettingAddons, String addonsInstalled) {
		this.gettingAddons = gettingAddons;
		this.addonsInstalled = addonsInstalled;
	}

	public void setSizeEstimateFactor(int sizeEstimateFactor) {
		this.sizeEstimateFactor = sizeEstimateFactor;
	}

	/**
	 * Set if the addon downloading notification has to be enabled
	 */
	public void setNotificationsEnabled(boolean notificationsEnabled) {
		this.notificationsEnabled = notificationsEnabled;
	}

	/**
	 * Both pause variants set the same flag; any other event leaves it unchanged.
	 */
	@Override
	public void onEvent(int event, Object object) {
		switch (event) {
		case CommonEvents.MAIN_ACTIVITY_ON_PAUSE:
		case CommonEvents.MAIN_ACTIVITY_ON_PAUSE_UNDER_SOFT_PAUSE:
			isPaused = true;
			break;
		case CommonEvents.MAIN_ACTIVITY_ON_RESUME:
			isPaused = false;
			break;
		}
	}

	/**
	 * Callers pass addOn.getVopt() == null, so add-ons without a vopt go into the "animations/"
	 * subfolder and the rest go straight into the assets directory.
	 */
	public File getFolder(boolean useAnimationsSubfolder) {
		if (useAnimationsSubfolder) {
			return new File(TalkingFriendsApplication.getSdCardAssetsDir(), "animations/");
		} else {
			return TalkingFriendsApplication.getSdCardAssetsDir();
		}
	}

	/**
	 * Checks run in order and the first hit wins. Example: getAnimationUrls() is "3.zip" with no
	 * marker for 3 at any height, but "2.zip" has a marker, so getOldVersion returns 2 and the
	 * result is INSTALLED_BUT_UPDATABLE.
	 */
	public State isAddOnInstalled(AddOn addOn) {
		// check if it's still the same version
		if (getMarker(addOn, null).exists()){
			Logger.debug(TAG, addOn.getId() + " is already installed!");
			return State.INSTALLED;
		}
		
		// check if there's different height
		int oldHeight = getOldHeight(addOn, addOn.getAnimationUrls());
		// A marker for the current version exists at another height; the height is stored on the
		// add-on for later use.
		if (oldHeight > 0) {
			// remember the installed height
			addOn.setOldHeight(oldHeight);

			Logger.debug(TAG, addOn.getId() + " is already installed with old height of " + oldHeight);
			return State.INSTALLED;
		}
		
		// check if there's old version installed verson
		int oldVersion = getOldVersion(addOn, false);
		if (oldVersion > 0)
			return State.INSTALLED_BUT_UPDATABLE;
		
		// look if it has a different height
		oldVersion = getOldVersion(addOn, true);
		if (oldVersion > 0) {
			addOn.setOldHeight(0);
			return State.INSTALLED_BUT_UPDATABLE;
		}
		
		return State.NOT_INSTALLED;
	}

	/**
	 * Parses the animation URL string without ".zip" as a version number. A parse failure leaves
	 * 1, and a version of 1 or less returns 0 at once. Otherwise it counts down and includes the
	 * current number, so "3.zip" tries 3.zip, 2.zip and 1.zip. It returns the first version whose
	 * marker exists, either at the current height or at any height when isHeightChange is set, and
	 * 0 if none does.
	 */
	private int getOldVersion(AddOn addOn, boolean isHeightChange) {
		int versionToCheck = 1, oldVersion = 1;
		try {
			versionToCheck = Integer.parseInt(addOn.getAnimationUrls().replace(".zip", ""));
		} catch (Exception e) {}

		oldVersion = versionToCheck;
		if (oldVersion > 1) {
			for (; versionToCheck >= 1; --versionToCheck) {
				if (!isHeightChange) {
					if (getMarker(addOn, versionToCheck + ".zip").exists()) {
						Logger.debug(TAG, addOn.getId() + " is already installed, but is version " + versionToCheck + " instead of " + oldVersion);
						return versionToCheck;
					}
				} else {
					int oldHeight = getOldHeight(addOn, versionToCheck + ".zip");
					if (oldHeight > 0) {
						Logger.debug(TAG, addOn.getId() + " is already installed with old height of " + oldHeight + ", but is version " + versionToCheck + " instead of " + oldVersion);
						return versionToCheck;
					}
				}
			}
		}
		return 0;
	}
	
	/**
	 * Matches names of the form "<id>.<middle>.a.<animationUrl>.sd", strips the prefix and suffix
	 * and parses the middle as an integer. Names whose middle is not numeric are skipped. Example:
	 * "cat.800.a.2.zip.sd" and "cat.1024.a.2.zip.sd" for id "cat" and url "2.zip" give 1024, the
	 * largest value.
	 */
	private int getOldHeight(AddOn addOn, String animationUrl) {
		FilenameFilter filenameFilter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				return  filename.startsWith(addOn.getId() + ".") &&
						filename.endsWith(".a." + animationUrl + DOT_SD);
				
			};
		};
		
		// markers of this add-on in any height
		String[] files = getFolder(addOn.getVopt() == null).list(filenameFilter);
		
		// list returns null when the folder is missing or unreadable; that case and no match both
		// give 0.
		if (files == null || files.length == 0) {
			Logger.debug(TAG, addOn.getId() + " doesn't exist in any height");
			return 0;
		}
		int height = 0;
		for (int i = 0; i < files.length; ++i) {
			try{
				int l = Integer.parseInt(files[i].replace(addOn.getId() + ".", "").replace(".a." + animationUrl + DOT_SD, ""));
				if (l > height) {
					height = l;	
				}
			} catch (Exception e) {}
			
		}
		return height;
	}
	
	/**
	 * The marker name is the last path segment of the URL that storeInventory resolves, plus
	 * ".sd"; a URL ending in "/x.zip" gives "x.zip.sd" in the add-on's folder.
	 */
	public File getMarker(AddOn addOn, String animationUrl) {
		animationUrl = storeInventory.getAnimationUrl(addOn, animationUrl);
		
		// get filename
	    String urlFilename = animationUrl.substring(animationUrl.lastIndexOf("/") + 1);
		
		File folder = getFolder(addOn.getVopt() == null);
		
		// marker is the url filename with .sd appended
		return new File(folder, urlFilename + DOT_SD);
	}
	
	/**
	 * Opens "animations/<name>.sd" from the packaged app assets. If the open succeeds, the stream
	 * is closed and true is returned. An IOException means it is not bundled, and the result falls
	 * back to the SD-card marker.
	 */
	public boolean haveMarker(AddOn addOn, String animationUrl) {
		String fullUrl = storeInventory.getAnimationUrl(addOn, animationUrl);

		// get filename
		String urlFilename = fullUrl.substring(fullUrl.lastIndexOf("/") + 1);

		// is it inside assets
		AssetManager assets = main.getAssets();
		try {
			InputStream is = assets.open("animations/" + urlFilename + DOT_SD);
			try {
				is.close();
			} catch (IOException e) {}
			return true;
		} catch (IOException e) {
			// it's not inside assets directory, check in marker folder
			return getMarker(addOn, animationUrl).exists();
		}
	}

	/**
	 * Returns true and removes files only when a marker exists at the current height or at the
	 * largest other height found; otherwise it deletes nothing and returns false.
	 */
	public boolean delete(AddOn addOn) {
		File marker = getMarker(addOn, null);

		if (!marker.exists()) {
			// check if ther's old animation with different height
			int oldHeight = getOldHeight(addOn, addOn.getAnimationUrls());
			if (oldHeight > 0) {
				// Rewrites the height in the marker path. Example: current height 1024, old height
				// 800, "cat.1024.a.3.zip.sd" becomes "cat.800.a.3.zip.sd".
				marker = new File(getMarker(addOn, null).getAbsolutePath().replace("." + storeInventory.getHeight() + ".a.", "." + oldHeight +".a."));
			}
		}
		// delete marker
		if (marker.exists()) {

			File assetsFolder = getFolder(addOn.getVopt() == null);

			// The folder exists here because the marker inside it exists. Each subdirectory not
			// listed as undeletable loses its "<addOnId>" folder and the files directly inside it.
			File[] langFolders = assetsFolder.listFiles(); 
			for (File langFolder : langFolders)
				if (langFolder.isDirectory() && !hasUndeletableAddons(langFolder)) {
					File addOnFolder = new File(langFolder, addOn.getId());
					if (addOnFolder.exists()) {
						// delete all animation files
						File[] animationFiles = addOnFolder.listFiles();
						for (File f : animationFiles) {
							f.delete();
						}
						addOnFolder.delete();
					}
				}
			// With the marker gone, isAddOnInstalled no longer reports this version as installed.
			marker.delete();
			Logger.debug(TAG, addOn.getId() + " marker deleted!");
			return true;
		} else {
			Logger.debug(TAG, addOn.getId() + " marker did not exist. Nothing deleted!");
			return false;
		}
	}

	/**
	 * Defines whether is the specified folder one of the folders that shouldn't
	 * delete their content for addons that are deleted.
	 *
	 * @param folder	The folder to check.
	 * @return	True if it shouldn't delete all files inside it, else false.
	 */
	private boolean hasUndeletableAddons(File folder) {
		if (folder == null) {
			return false;
		}

		// Only the name is compared, so equally named folders at any location match.
		String folderName = folder.getName();
		return this.undeletableAnimationFolders.contains(folderName);
	}

	/**
	 * Adds the specified folder to the undeletable folders list.
	 * Preconditions check the validity of the specified folder.
	 * 
	 * @param folder	The folder to add to the list
	 */
	public void addUndeletableAnimationFolder(File folder) {
		// The check throws IllegalArgumentException for null, missing or non-directory input.
		Preconditions.checkArgument(folder != null && folder.exists() && folder.isDirectory(),
				"The specified undeletable folder is not a directory.");
		this.undeletableAnimationFolders.add(folder.getName());
	}

	/**
	 * Returns false without queuing when the add-on is installed, already queued by id, or is the
	 * one currently downloading. Otherwise it drops an outdated marker, appends the item and
	 * returns true.
	 */
	public boolean enqueue(AddOnDownloaderQueueItem queueItem) {
		Logger.debug(getClass().getSimpleName() + ": enqueuing addon '" + queueItem.getAddOn().getDescription() + "'...");

		if (isAddOnInstalled(queueItem.getAddOn()) == State.INSTALLED) {
			Logger.warning(getClass().getSimpleName() + ": Addon '" + queueItem.getAddOn().getDescription() + "' already installed!");
			return false;
		}

		synchronized (queue) {
			for (AddOnDownloaderQueueItem i : queue) {
				if (i.getAddOn().getId().equals(queueItem.getAddOn().getId())) {
					Logger.warning(getClass().getSimpleName() + ": Addon '" + queueItem.getAddOn().getDescription() + "' is already in AddOnDownloader queue!");
					return false;
				}
			}
		}

		// A local copy keeps the null check and the equals call on one value while the dispatcher
		// thread may clear the field.
		String downloadingID = currentlyDownloadingID;
		if (downloadingID != null) {
			if (downloadingID.equals(queueItem.getAddOn().getId())) {
				Logger.warning(getClass().getSimpleName() + ": Addon '" + queueItem.getAddOn().getDescription() + "' is currently downloading!");
				return false;
			}
		}
		
		//Delete old version of addon if it exists
		if (isAddOnInstalled(queueItem.getAddOn()) == State.INSTALLED_BUT_UPDATABLE) {
			Logger.warning(getClass().getSimpleName() + ": Addon '" + queueItem.getAddOn().getDescription() + "' is already installed but is old. Deleting its marker!");
			int oldVersion = getOldVersion(queueItem.getAddOn(), false);
			File marker = getMarker(queueItem.getAddOn(), oldVersion + ".zip");
			if (!marker.exists()) {
				// The old version was installed at another height. oldVersion is reused for that
				// height, and the current height in the marker path is swapped for it, e.g.
				// ".1024.a." to ".800.a.".
				oldVersion = getOldVersion(queueItem.getAddOn(), true);
				String oldVersionStr = oldVersion + ".zip";
				// find the height the old version was installed in
				oldVersion = getOldHeight(queueItem.getAddOn(), oldVersionStr);
				marker = new File(getMarker(queueItem.getAddOn(), oldVersionStr).getAbsolutePath().replace("." + storeInventory.getHeight() + ".a.", "." + oldVersion + ".a."));
			}
			marker.delete();
		}

		synchronized (queue) {
			queue.add(queueItem);
		}
		downloadNext();
		return true;
	}

	/**
	 * Starts downloading if the queue is not empty
	 */
	private void downloadNext() {
		if (!queue.isEmpty() && alreadyDownloading) {
			Logger.debug(getClass().getSimpleName() + ": " +
					"addon downloading queue already started, your addon will" +
					" be downloaded when it gets it's turn");
			return;
		}

		alreadyDownloading = true;

		dispatcherThread = new Thread() {
			@Override
			public void run() {
				while (true) {
					AddOnDownloaderQueueItem queueItem;
					synchronized (queue) {
						if (queue.isEmpty()) {
							break;
						}
						queueItem = queue.removeFirst();
					}
					
					if (notificationsEnabled) {
					    	notificationBarSetup(100, gettingAddons);
					}
					
				    // At height 1024 a failed first attempt is retried once with the URL rewritten
				    // to ".1023.a.".
				    if (!download(queueItem, false) && storeInventory.getHeight() == 1024) {
						download(queueItem, true);
					}
					
					alreadyDownloading = false;
				}
				if (notificationsEnabled) {
					clickToRunNotificationBar(true, appName, addonsInstalled);
				}
			}
		};
		// Priority 1 is Thread.MIN_PRIORITY, so downloading yields to the UI thread.
		dispatcherThread.setPriority(1);
		dispatcherThread.start();
	}

	/**
	 * Cancels only items still in the queue, not the one being downloaded. Clearing under the lock
	 * makes the dispatcher find an empty queue and end its loop.
	 */
	private void cancelAll(MyHttpResponse response) {
		synchronized (queue) {
			for (AddOnDownloaderQueueItem item : queue) {
				item.cancel();
			}
			alreadyDownloading = false;
			currentlyDownloadingID = null;
			queue.clear();
			if (response != null) {
				response.closeConnection();
			}
		}
	}

	/**
	 * Downloads the add-on.
	 *
	 * @return True if it has completed the task, false otherwise.
	 */
	private boolean download(AddOnDownloaderQueueItem queueItem, boolean is1023) {
		Logger.verbose(getClass().getSimpleName() + ": downloading addon '" + queueItem.getAddOn().getDescription() + "'...");

	    currentlyDownloadingID = queueItem.getAddOn().getId();
	    boolean result = false;
	    MyHttpResponse response = null;
	    String animationUrl = storeInventory.getAnimationUrl(queueItem, null);
		if (is1023) {
			animationUrl = animationUrl.replace(".1024.a.", ".1023.a.");
		}
	    // get filename
	    String urlFilename = animationUrl.substring(animationUrl.lastIndexOf("/") + 1);
		
		File folder = getFolder(queueItem.getAddOn().getVopt() == null);
		
	    File marker = getMarker(queueItem.getAddOn(), null);
		    
		// call callback
		if (!is1023) {
			queueItem.onStarted();
		}

		// create folder
		File zip = new File(folder, urlFilename);
		folder.mkdirs();

		try {
			Map<String, String> headers = new TreeMap<String, String>();
			// Resumes a partial zip. Example: 500000 bytes on disk sends "bytes=500000-", and the
			// rest is appended because the output stream below opens in append mode.
			if (zip.exists()) {
				headers.put("Range", "bytes=" + zip.length() + "-");
			}

			// call server
			boolean isFirstTry = !(queueItem.getAddOn().getInstallError() instanceof AddOnDownloaderInterface.CorruptedDownloadException);
			response = RESTClient.getResponse(animationUrl, null, RESTClient.RequestType.GET, new StringBuilder(), null, headers, true, isFirstTry);
			Logger.debug(TAG, "Got code " + response.getResponseCode() + " when getting " + animationUrl);
			
			// already downloaded (416 range not satisfiable)
			if (response.getResponseCode() == 416) {
				Logger.debug(TAG, "Already downloaded " + urlFilename + "... extracting...");
			} else {
				// check if response is ok (200 or 206)
				if (response.getResponseCode() != 200 && response.getResponseCode() != 206) {	
					// Returns without onError or cancelAll so the dispatcher can retry; the
					// finally block then only closes this response.
					if (storeInventory.getHeight() == 1024 && !is1023) {
						// we're 1024 and don't have the 1024 download url, will try with fallback 1023 url
						return false;
					}
					// call callback
					queueItem.onError(new FileNotFoundException());
					cancelAll(response);
					return false;
				}

				// check available space
				double fileLength = (double) (zip.exists() ? zip.length() : 0) + (double) response.getContentLength();
				double usableSpace;
				File rootDirectory = Environment.getExternalStorageDirectory();
				String sdPath = rootDirectory.getAbsolutePath();
				StatFs fs = new StatFs(sdPath);
				// Casting to double before multiplying keeps large block counts from overflowing
				// int arithmetic.
				usableSpace = (double) fs.getAvailableBlocks() * fs.getBlockSize();

				double neededSpace = sizeEstimateFactor * fileLength;
				if (usableSpace < (neededSpace - (zip.exists() ? zip.length() : 0))) {
					// add-on won't fit on the sd card
					Logger.debug(TAG, "Not enough space for this add-on!");
					// An AndroidException is the error passed to the item when space is short.
					queueItem.onError(new AndroidException());
					cancelAll(response);
					return false;
				}

				final InputStream serverResponse = response.getResponse();
				FileOutputStream responseOutputStream = new FileOutputStream(zip, true);
				BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(responseOutputStream, DEFAULT_BUFFER_SIZE);

				// download and write to file
				int bytesRead;
				byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
				// The zip exists at this point because the append stream created it, so the count
				// starts from its current length.
				long pastFileLength = zip.exists() ? (long) zip.length() : 0L;
				int percentageCompleted = 0, percentageCall = 0;
				while ((bytesRead = serverResponse.read(buffer)) != -1) {
					// Checked once per buffer. An early stop returns true and leaves the partial
					// zip on disk, so a later attempt resumes it with a Range header.
					if (queueItem.isFinished()) {
						currentlyDownloadingID = null;
						response.closeConnection();
						return true;
					}
					bufferedOutputStream.write(buffer, 0, bytesRead);
					pastFileLength += bytesRead;
					// calc percentage of already downloaded file
					percentageCall = (int) Math.round(pastFileLength / fileLength * 100);
					if (percentageCall > percentageCompleted) {
						percentageCompleted = percentageCall;
						// do the callback with new percentage value
						queueItem.onProgressChange(percentageCompleted, false);
					}
				}
				bufferedOutputStream.close();
				responseOutputStream.close();
				serverResponse.close();

			    Logger.debug(TAG, "Downloaded " + urlFilename);
			    // A response without Content-MD5 gives null here, so equals fails and the download
			    // is treated as corrupted.
			    HashCode fileMd5 = getFileMd5(zip);
			    HashCode md5 = getContentMd5FromResponse(response);
			    if (!fileMd5.equals(md5)) {
			    	throw new AddOnDownloaderInterface.CorruptedDownloadException();
			    }
			}
			result = true;
		} catch (AddOnDownloaderInterface.CorruptedDownloadException e) {
			result = false;
			// drop the corrupted download
			zip.delete();
			try {
				if (response != null && response.getResponse() != null) {
					response.getResponse().reset();
					response.getResponse().close();
				}
			} catch (IOException ioe) {
				Logger.error(TAG, ioe.getMessage());
			}
			queueItem.onError(e);
		} catch (Exception e) {
			result = false;
			queueItem.onError(e);
		} finally {
			// A failed attempt cancels and clears any items still queued, except the first
			// 1024 attempt, which is left for the 1023 retry and only closes its response.
			if (!result && !(storeInventory.getHeight() == 1024 && !is1023)) {
				cancelAll(response);
			} else if (!result && response != null) {
				response.closeConnection();
			}
		}

		// Extraction walks the zip entries. Directory entries and names without a dot become
		// folders; every other entry is copied into the target folder, and progress is reported by
		// the count of entries written.
		if (result) {
			// unzip file
			Logger.debug(TAG, "Extracting " + urlFilename + "...");
			try {
				ZipFile zipFile = new ZipFile(zip);
				final Enumeration<? extends ZipEntry> e = zipFile.entries();
				final int totalLength = zipFile.size();
				int percentageCompleted = 0;
				queueItem.onProgressChange(0, true);
				int numberOfUnzippedFiles = 0;
				while (e.hasMoreElements()) {
					ZipEntry ze = e.nextElement();
					String filename = Util.sanitizeZipEntryName(ze.getName());
					if (ze.isDirectory() || !filename.contains(".")) {
						if (queueItem.getAddOn().getVopt() == null) {
							// split drops trailing empty strings, so "xx/yy/" gives two parts;
							// such second-level folders are emptied of their direct files if they
							// already exist.
							String[] folders = filename.split("/");
							if (folders.length == 2) {
								File f = new File(folder, filename);
								if (!f.exists()) {
									f.mkdir();
								} else {
									Logger.debug(TAG, "Cleaning up old folder " + filename);
									File[] files = f.listFiles();
									for (File file : files) {
										file.delete();
									}

								}
							} else {
								File f = new File(folder, filename);
								if (!f.exists())
									f.mkdir();
							}
						} else {
							new File(folder, filename).mkdir();
						}
						continue;
					}
					final InputStream is = zipFile.getInputStream(ze);
					// images and sounds get the .sd suffix
					filename = filename + ((filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".wav")) ? ".sd" : "");
					File f = new File(folder, filename);
					FileOutputStream fs = new FileOutputStream(f);
					BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fs, DEFAULT_BUFFER_SIZE);
					int bytesRead;
					byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
					while ((bytesRead = is.read(buffer)) != -1) {
						if (queueItem.isFinished()) {
							currentlyDownloadingID = null;
							response.closeConnection();
							return true;
						}
						bufferedOutputStream.write(buffer, 0, bytesRead);
					}
					bufferedOutputStream.close();
					fs.close();
					is.close();
					numberOfUnzippedFiles++;
					// calc percentage of already unzipped files
					int percentageCall = (int) Math.round((numberOfUnzippedFiles / (double) totalLength) * 100);
					if (percentageCall > percentageCompleted) {
						percentageCompleted = percentageCall;
						// do the callback with new percentage value
						queueItem.onProgressChange(percentageCompleted, true);
					}
				}
				zipFile.close();
				// The marker is created only after every entry is written and the zip removed, so
				// a failed or stopped extraction leaves no marker and the add-on still reads as
				// not installed.
				zip.delete();

				// create marker file
				marker.createNewFile();

				Logger.debug(TAG, "Extracted " + urlFilename);
			} catch (Exception e) {
				Logger.debug(TAG, "Error while extracting " + urlFilename);
				zip.delete();
				queueItem.onError(e);
				cancelAll(response);
				return false;
			}

			queueItem.onFinished();

			currentlyDownloadingID = null;
			response.closeConnection();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Scans headers case-insensitively, where a later matching key overrides an earlier one, and
	 * takes the first value. It base64-decodes that into the raw 16-byte digest, or returns null
	 * when the header is absent.
	 */
	private HashCode getContentMd5FromResponse(MyHttpResponse response) {
		Map<String, List<String>> headerFields = response.getHeaderFieldList();
		if (headerFields != null) {
			String md5 = null;
			for (Map.Entry<String, List<String>> header : headerFields.entrySet()) {
				if ("Content-MD5".equalsIgnoreCase(header.getKey())) {
					md5 = header.getValue().get(0);
				}
			}
			if (md5 != null) {
				return HashCode.fromBytes(Base64.decode(md5, Base64.DEFAULT));
			}
		}
		return null;
	}

	/**
	 * Streams the whole file through MD5 for comparison with the header digest.
	 */
	private HashCode getFileMd5(File file) throws IOException {
		return Files.asByteSource(file).hash(Hashing.md5());
	}

	private Notification newNotification(String title) {
		return newNotification(title, false);
	}
	
	@SuppressWarnings("deprecation")
	private Notification newNotification(String tickerText, boolean ongoing) {
		final Intent notificationIntent = new Intent(main, main.getClass());
		final PendingIntent contentIntent = PendingIntent.getActivity(main, 0, notificationIntent, 0);

		Notification notification;
		if (ongoing) {
			notification = new Notification(android.R.drawable.stat_sys_download, tickerText, System.currentTimeMillis());
		} else {
			notification = new Notification(whiteIconRID, tickerText, System.currentTimeMillis());
		}
		
		notification.contentIntent = contentIntent;

		if (ongoing) {
			notification.contentView = new RemoteViews(main.getApplicationContext().getPackageName(), R.layout.download_progress);
			notification.contentView.setImageViewResource(R.id.status_icon, iconRID);
		}

		if (notMng == null) {
			notMng = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return notification;
	}

    /**
     * Posts a progress bar at 0 of progBarMax; FLAG_ONGOING_EVENT stops the user from dismissing
     * it while items download.
     */
    protected void notificationBarSetup(int progBarMax, String title) {
	    this.notProgBarMax = progBarMax;

	    not = newNotification(title, true);

	    not.flags |= Notification.FLAG_ONGOING_EVENT;
	    not.contentView.setTextViewText(R.id.status_text, title);
	    not.contentView.setProgressBar(R.id.status_progress, notProgBarMax, 0, false);
	    notMng.notify(notificationID, not);
    }

	/**
	 * In the foreground (not paused) the notification is removed instead. When paused and
	 * isFirstTime is set, it posts an auto-cancelling notification that reuses the content intent
	 * and shows the large app icon.
	 */
	protected void clickToRunNotificationBar(boolean isFirstTime, String title, String text) {
		if (!isPaused) {
			removeFromNotificationBar();
			return;
		}

		not = newNotification(title);

		if (isFirstTime) {

			not = new Notification.Builder(main)
			.setContentIntent(not.contentIntent)
			.setContentTitle(title)
			.setContentText(text)
			.setSmallIcon(whiteIconRID)
			.setAutoCancel(true)
			.setLargeIcon(BitmapFactory.decodeResource(main.getResources(), iconRID))
			.build();

			notMng.notify(notificationID, not);
		}
	}

	/**
	 * Needs notificationBarSetup to have run first. Example: progress 37 with max 50 shows 74%.
	 */
	protected void updateNotificationBar(int currentProgress) {
		if (not == null) {
			Logger.warning("updateNotificationBar(int currentProgress) -- notification==null");
			return;
		}
		not.contentView.setProgressBar(R.id.status_progress, notProgBarMax, currentProgress, false);
		not.contentView.setTextViewText(R.id.progress_text, Math.round((double) currentProgress * 100 / notProgBarMax) + "%");
		notMng.notify(notificationID, not);
	}

	/**
	 * Fetches the manager itself because this can run before any notification was built.
	 */
	public void removeFromNotificationBar() {
		if (notMng == null) {
			notMng = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		notMng.cancel(notificationID);
	}

	public void removePersistentNotification() {
		removeFromNotificationBar();
	}

	protected void setNotificationProgressBarMax(int max) {
		notProgBarMax = max;
	}

	/**
	 * Null when nothing is downloading; it is set and cleared on the dispatcher thread.
	 */
	public String getCurrentlyDownloadingID() {
		return currentlyDownloadingID;
	}
}
