/*
 * Fetches puzzle sets for levels that are not yet ready, using a ProgressPuzzleDownloader on a
 * background thread, and tells an optional listener when the batch ends. setBaseUrl must be called
 * before checkAndDownloadMissingPuzzleSets. The constructor hands its URL only to the inner
 * downloader and leaves the baseUrl field null, so the precondition check would fail. A flag stops
 * a second batch from starting while one is still running.
 */
package com.ixtenix.talkingfriends.view.puzzle.main;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.view.puzzle.progress.ProgressPuzzleDownloader;

import java.util.LinkedList;

public class PuzzleDownloader {

    private final ProgressPuzzleDownloader puzzleDownloader;

    private String baseUrl;

    private boolean downloadingPuzzleSets = false;

    private OnDownloadCompletedListener onDownloadCompletedListener;

    public PuzzleDownloader(String baseUrl) {
        this.puzzleDownloader = new ProgressPuzzleDownloader(baseUrl);
    }

    /**
     * Looks only one level ahead: with currentLevel 3 this returns true when level 4 is not ready.
     */
    public boolean shouldDownloadNextPuzzleSet(int currentLevel) {
        return !puzzleDownloader.isLevelReady(currentLevel + 1);
    }

    public synchronized void checkAndDownloadMissingPuzzleSets(
            int currentLevel, final int levelMax) {
        Preconditions.checkNotNull(baseUrl, "baseUrl is null");

        if (downloadingPuzzleSets) {
            return;
        }

        final LinkedList<Integer> downloadLevels = new LinkedList<>();

        // The scan includes the next level only if it exists. With currentLevel 5 and levelMax 5
        // it checks levels 1..5; with levelMax 6 it checks 1..6.
        if (currentLevel + 1 <= levelMax) {
            currentLevel++;
        }

        // Check current playing level and next level.
        for (int i = 1; i <= currentLevel; ++i) {
            if (!puzzleDownloader.isLevelReady(i)) {
                downloadLevels.add(i);
            }
        }

        if (downloadingPuzzleSets || downloadLevels.isEmpty()) {
            return;
        }

        // The flag is set while holding the method's lock, so calls made during the download
        // return at the early check.
        downloadingPuzzleSets = true;
        Logger.debug("Downloading missing puzzle sets...");
        new Thread(() -> {
            for (int level : downloadLevels) {
                if (puzzleDownloader != null) {
                    puzzleDownloader.download(level);
                }
            }
            // The worker thread clears the flag before calling the listener, so the listener can
            // start a new check. The listener runs on this worker thread, not on the caller's
            // thread.
            downloadingPuzzleSets = false;
            Logger.debug("Puzzle sets downloaded");

            if (onDownloadCompletedListener != null) {
                onDownloadCompletedListener.downloadCompleted();
            }
        }).start();
    };

    public OnDownloadCompletedListener getOnDownloadCompletedListener() {
        return onDownloadCompletedListener;
    }

    public void setOnDownloadCompletedListener(
            OnDownloadCompletedListener onDownloadCompletedListener) {
        this.onDownloadCompletedListener = onDownloadCompletedListener;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        puzzleDownloader.setBaseUrl(baseUrl);
    }

    public interface OnDownloadCompletedListener {

        void downloadCompleted();

    }

}
