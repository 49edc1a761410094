package com.ixtenix.talkingfriends.view.puzzle.progress.model;

/**
 * One progress puzzle: where its picture is, its caption, which pieces are unlocked (row by row)
 * and whether it is locked, started or fully unlocked. Saved as JSON with the user's progress.
 */
public class ProgressPuzzleStatus {

    public enum UnlockStatus {
        LOCKED, STARTED, UNLOCKED
    }

    private String pathToPuzzlePicture;
    private String puzzleCaption;
    /**
     * Null until set. The array is held by reference, so changes made through getUnlockedPieces
     * change this status.
     */
    private boolean[][] unlockedPieces;
    /**
     * A new status starts LOCKED.
     */
    private UnlockStatus unlockStatus = UnlockStatus.LOCKED;

    public String getPathToPuzzlePicture() {
        return pathToPuzzlePicture;
    }

    public void setPathToPuzzlePicture(String pathToPuzzlePicture) {
        this.pathToPuzzlePicture = pathToPuzzlePicture;
    }

    public String getPuzzleCaption() {
        return puzzleCaption;
    }

    public void setPuzzleCaption(String puzzleCaption) {
        this.puzzleCaption = puzzleCaption;
    }

    public boolean[][] getUnlockedPieces() {
        return unlockedPieces;
    }

    public void setUnlockedPieces(boolean[][] unlockedPieces) {
        this.unlockedPieces = unlockedPieces;
    }

    public UnlockStatus getUnlockStatus() {
        return unlockStatus;
    }

    public void setUnlockStatus(UnlockStatus unlockStatus) {
        this.unlockStatus = unlockStatus;
    }
}
