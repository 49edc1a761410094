/*
 * Downloads a puzzle level's zip archive over HTTP into a per-level folder under the SD-card
 * assets directory, then extracts it there and marks the level complete with an empty ".sd" flag
 * file. setBaseUrl must be called before download, and download must run off the UI thread. A
 * partial archive left by an interrupted run is resumed with an HTTP Range request and appended
 * to. isLevelReady reads the same folder layout that download writes. currentlyDownloadingLevel
 * holds the level while download runs and -1 otherwise.
 */
package com.ixtenix.talkingfriends.view.puzzle.progress;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.MyHttpResponse;
import com.ixtenix.funnetworks.util.RESTClient;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.addon.StoreInventory;
import com.ixtenix.util.Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ProgressPuzzleDownloader {

	/**
	 * Levels up to and including this index count as ready once their folder exists; higher levels
	 * also need the ".sd" flag.
	 */
	public static final int NUM_BUILT_IN = 10;

	private final boolean quit = false;
	
	
	private String postcardsBaseUrl;
	private final File animationsDir;
	/**
	 * Reset to -1 on normal return, but not when download throws.
	 */
	private int currentlyDownloadingLevel = -1;
	/**
	 * Taken once from StoreInventory.measureAssets(true) and placed in every archive URL.
	 */
	private final int height;
	
	public ProgressPuzzleDownloader(String peer) {
		height = StoreInventory.measureAssets(true);
		
		// peer is appended to the path string with no separator added.
		animationsDir = new File(TalkingFriendsApplication.getSdCardAssetsDir().getPath() + peer);
	}
	
	public void setBaseUrl(String baseUrl) {
		this.postcardsBaseUrl = baseUrl;
	}
	
	/**
	 * For example, level 10 is ready if folder "10" exists, while level 11 needs "11/.sd".
	 */
	public boolean isLevelReady(int levelIndex) {
		File dir = new File(animationsDir, "" + levelIndex);
		if (levelIndex <= NUM_BUILT_IN) {
			return dir.exists();
		} else {
			return new File(dir, ".sd").exists();
		}
	}
	
	/**
	 * Returns false only when the base URL is unset or there is no connection, and throws on the
	 * UI thread or on a transfer or extraction error; otherwise it returns true, including after
	 * an unexpected response code.
	 */
	public boolean download(int level) {
		if (postcardsBaseUrl == null) {
			Logger.error("PuzzleDownloader not yet initialised properly!");
			return false;
		}
		
		if (!Util.isOnline(TalkingFriendsApplication.getMainActivity())) {
			Logger.error("No internet connection!");
			return false;
		}
		
		if (com.ixtenix.funnetworks.util.Util.isUiThread()) {
			throw new IllegalThreadStateException("Downloading puzzles on GUI thread not allowed.");
		}
		
		final boolean debugMode = TalkingFriendsApplication.isInDebugMode();
		
		currentlyDownloadingLevel = level;
		
		// For example, base "p/", level 12 and height 800 give "p/12.800.zip".
		String url = postcardsBaseUrl + level + "." + height + ".zip";
			
		File dir = new File(animationsDir, "" + level);
		File flag = new File(dir, ".sd");
		File dest = new File(dir, level + ".zip");
			
		// The flag is created only after every entry has been extracted, so its presence skips all
		// network and zip work.
		if (!flag.exists()) {
			dir.mkdirs();
			
			MyHttpResponse response = null;
			try {
				Map<String, String> requestHeaders = new TreeMap<String, String>();
				if (dest.exists()) {
					// For example, a 5000-byte partial archive sends "bytes=5000-".
					requestHeaders.put("Range", "bytes=" + dest.length() + "-");
				}
				Logger.debug("Downloading " + url + "...");
					
				response = RESTClient.getResponse(url, null, RESTClient.RequestType.GET, new StringBuilder(), null, requestHeaders);
				int respCode = response.getResponseCode();

				// 416: requested range not satisfiable, the archive is already complete
				if (respCode == 416) {
					Logger.debug("Already downloaded " + url + "... extracting...");
				} else if (respCode != 200 && respCode != 206) {
					Logger.debug("Got code " + respCode + " when getting " + url);
					currentlyDownloadingLevel = -1;
					
					return true;
				} else {
					if (debugMode) {
						Logger.debug("Downloading puzzle set: " + level);
					}
					
					InputStream is = response.getResponse();
					// Opened in append mode so that a 206 partial response continues the existing
					// bytes.
					FileOutputStream destStream = new FileOutputStream(dest, true);
					BufferedOutputStream bufferedDestStream = new BufferedOutputStream(destStream, 4096);
					byte[] buffer = new byte[4096];
					for (;;) {
						int nread = is.read(buffer);
						if (nread == -1) {
							break;
						}
						destStream.write(buffer, 0, nread);
					}
					bufferedDestStream.close();
					destStream.close();
					is.close();
					
					Logger.debug("Downloaded " + url);
				}
				
			} catch (Exception e) {
				// Removes the whole level folder, partial archive included, so the next attempt
				// starts from zero.
				com.ixtenix.funnetworks.util.Util.deleteRecursive(dir);
				throw new RuntimeException(e.getCause());
			} finally {
				if (response != null) {
					response.closeConnection();
				}
			}
			
			Logger.debug("Extracting " + url + "...");
			
			if (debugMode) {
				Logger.debug("Extracting puzzle set: " + level);
			}
			
			ZipFile zip = null;
			try {
				zip = new ZipFile(dest);
				
				Enumeration<? extends ZipEntry> entries = zip.entries();
				
				while (entries.hasMoreElements()) {
					ZipEntry e =  entries.nextElement();
					// skip entries that would land outside the level directory
					if (!new File(dir, e.getName()).getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
						continue;
					}
					if (e.isDirectory()) {
						new File(dir, e.getName()).mkdir();
						continue;
					}
					InputStream is = zip.getInputStream(e);
					// Every extracted file except labels.json gets a ".sd" suffix, so "a.png" is
					// stored as "a.png.sd".
					FileOutputStream destStream = new FileOutputStream(new File(dir, e.getName() + ((e.getName().equals("labels.json"))? "" : ".sd")));
					BufferedOutputStream bufferedDestStream = new BufferedOutputStream(destStream, 4096);
					byte[] buffer = new byte[4096];
					for (;;) {
						int nread = is.read(buffer);
						if (nread == -1) {
							break;
						}
						destStream.write(buffer, 0, nread);
					}
					
					bufferedDestStream.close();
					destStream.close();
					is.close();
				}
				
				zip.close();
				
				// The archive is deleted and the flag created only after the loop finishes.
				dest.delete();
				
				flag.createNewFile();
				
				Logger.debug("Extracted " + url);
				
			} catch (Exception e) {
				Logger.debug("Error while extracting " + url);
				// something stinks because we can't read the zip
				dest.delete();
				com.ixtenix.funnetworks.util.Util.deleteRecursive(dir);
				throw new RuntimeException(e.getCause());
			}
		} else {
			Logger.debug("Already have: " + url);
		}
		
		if (debugMode) {
			Logger.debug("Installed puzzle set: " + level);
		}
		
		currentlyDownloadingLevel = -1;
		return true;
	}
	
	public int getCurrentlyDownloadingLevel() {
		return currentlyDownloadingLevel;
	}
}
