/*
 * Reads the mask's decoded bounds once, in the constructor, and turns four edge ratios into a
 * cropped size and top and left pixel offsets. Callers set the ratios afterwards. The ratios start
 * at 0, so until a setter runs the cropped size equals the full mask size and both offsets are 0.
 * The getters recompute on every call, so a later setter call takes effect at once.
 */
package com.ixtenix.talkingfriends.view.puzzle.progress.model;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

/**
 * Holds one puzzle piece's mask size in the resource's own pixels, plus the fractions of that
 * size cropped from each edge.
 */
public class ProgressPuzzlePiece {

    // image size after decode
    private double maskWidth;
    private double maskHeight;

    /**
     * Fractions of maskWidth or maskHeight cut from each edge. Nothing limits them: ratios on one
     * axis that sum above 1 give a negative cropped size.
     */
    private double maskOffsetRatioTop;
    private double maskOffsetRatioBottom;
    private double maskOffsetRatioLeft;
    private double maskOffsetRatioRight;

    /**
     * Resource id whose bounds the constructor reads; getPieceMaskRID returns it unchanged.
     */
    private int pieceMaskRID;

    public ProgressPuzzlePiece(int pieceMaskRID, Resources resources) {
        this.pieceMaskRID = pieceMaskRID;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: no pixel memory is allocated, and only outWidth and outHeight are
        // filled for the two fields below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, pieceMaskRID, options);

        // the masks are drawn unscaled (inScaled = false), so their own pixel size is kept
        maskWidth = (double) options.outWidth;
        maskHeight = (double) options.outHeight;
    }

    public int getCroppedMaskWidth() {
        // Both side ratios are fractions of the full width. For example, width 200 with left 0.1
        // and right 0.15 gives 200 - 200 * 0.25 = 150. The int cast truncates, so 150.9 becomes
        // 150.
        return (int) (maskWidth - maskWidth * (maskOffsetRatioLeft + maskOffsetRatioRight));
    }

    public int getCroppedMaskHeight() {
        return (int) (maskHeight - maskHeight * (maskOffsetRatioTop + maskOffsetRatioBottom));
    }

    public float getMaskOffsetTop() {
        // Only top and left offsets exist, as pixel distances from the mask's origin. For example,
        // height 120 with a top ratio of 0.25 gives 30.0.
        return (float) (maskHeight * maskOffsetRatioTop);
    }

    public float getMaskOffsetLeft() {
        return (float) (maskWidth * maskOffsetRatioLeft);
    }

    public double getMaskOffsetRatioTop() {
        return maskOffsetRatioTop;
    }

    public void setMaskOffsetRatioTop(double maskOffsetRatioTop) {
        this.maskOffsetRatioTop = maskOffsetRatioTop;
    }

    public double getMaskOffsetRatioBottom() {
        return maskOffsetRatioBottom;
    }

    public void setMaskOffsetRatioBottom(double maskOffsetRatioBottom) {
        this.maskOffsetRatioBottom = maskOffsetRatioBottom;
    }

    public double getMaskOffsetRatioLeft() {
        return maskOffsetRatioLeft;
    }

    public void setMaskOffsetRatioLeft(double maskOffsetRatioLeft) {
        this.maskOffsetRatioLeft = maskOffsetRatioLeft;
    }

    public double getMaskOffsetRatioRight() {
        return maskOffsetRatioRight;
    }

    public void setMaskOffsetRatioRight(double maskOffsetRatioRight) {
        this.maskOffsetRatioRight = maskOffsetRatioRight;
    }

    public int getPieceMaskRID() {
        return pieceMaskRID;
    }

    public double getMaskWidth() {
        return maskWidth;
    }

    public double getMaskHeight() {
        return maskHeight;
    }
}
