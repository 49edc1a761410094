/*
 * Holds the mask size, the puzzle being opened and a list of puzzle statuses, with plain getters
 * and setters that check nothing. Fields start at zero or null until set, and the status and list
 * are kept by reference, so changes made to them elsewhere show here too.
 */
package com.ixtenix.talkingfriends.view.puzzle.progress.model;

import java.util.LinkedList;

/** What the progress puzzle hands the drag puzzle when a puzzle is opened to play. */
public class ProgressPuzzleShareData {

    private int progressPuzzleMaskWidth;
    private int progressPuzzleMaskHeight;
    private ProgressPuzzleStatus progressPuzzleStatus;
    /**
     * A LinkedList keeps the statuses in the order the caller built them; it is null until
     * setPermutationList runs.
     */
    private LinkedList<ProgressPuzzleStatus> permutationList;

    public int getProgressPuzzleMaskWidth() {
        return progressPuzzleMaskWidth;
    }

    public void setProgressPuzzleMaskWidth(int progressPuzzleMaskWidth) {
        this.progressPuzzleMaskWidth = progressPuzzleMaskWidth;
    }

    public int getProgressPuzzleMaskHeight() {
        return progressPuzzleMaskHeight;
    }

    public void setProgressPuzzleMaskHeight(int progressPuzzleMaskHeight) {
        this.progressPuzzleMaskHeight = progressPuzzleMaskHeight;
    }

    public ProgressPuzzleStatus getProgressPuzzleStatus() {
        return progressPuzzleStatus;
    }

    public void setProgressPuzzleStatus(ProgressPuzzleStatus progressPuzzleStatus) {
        this.progressPuzzleStatus = progressPuzzleStatus;
    }

    public LinkedList<ProgressPuzzleStatus> getPermutationList() {
        return permutationList;
    }

    public void setPermutationList(LinkedList<ProgressPuzzleStatus> permutationList) {
        this.permutationList = permutationList;
    }
}
