/*
 * Gathers, as a mutable bean, the two reward lists the wheel draws from and the drawable ids and
 * numbers used to build its slices, wheel and win popup. Two flags steer the lists:
 * usingPushPermutation picks which list getRewardPermutationInUse returns, while
 * showPushPermutationOnNextStart is only stored, and nothing here links the two. Setters check
 * nothing and keep references as given, so lists, arrays and the map stay shared with the caller.
 */
package com.ixtenix.talkingfriends.view.roulette;

import com.ixtenix.talkingfriends.view.roulette.slice.RouletteSlice;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * What the reward wheel shows and which rewards it holds. The game fills in the art; the reward
 * lists come from the grid data (RouletteViewHelper.updateGridData).
 */
public class RouletteConfig {

    // reward lists: the normal one, and the one shown once after a push
    private LinkedList<RouletteSlice> rewardPermutationNormal;
    /**
     * Second reward list; like the normal one it is null until set, and isReady stays false until
     * both lists hold at least one slice.
     */
    private LinkedList<RouletteSlice> rewardPermutationPush;
    /**
     * Only stored here; setting it changes neither usingPushPermutation nor which list is
     * returned.
     */
    private boolean showPushPermutationOnNextStart;
    /**
     * Chooses the list getRewardPermutationInUse hands out; false by default, so a fresh config
     * serves the normal list.
     */
    private boolean usingPushPermutation;
    private boolean downloadCustomSliceIcons;

    // slice art
    private int sliceEmptyRID;
    /**
     * Drawable ids in this block and the wheel block start at 0, Android's null resource id, until
     * their setters run.
     */
    private int sliceCurrencyRID;
    /**
     * Kept by reference, so later writes to the caller's array show through
     * getSliceCurrencyArrayRIDs.
     */
    private int[] sliceCurrencyArrayRIDs;
    /**
     * Starts as an empty map rather than null, so lookups work before any setter;
     * setValueToSliceRIdMap can still replace it with null.
     */
    private Map<Integer, Integer> valueToSliceRIdMap = new HashMap<>();
    private int sliceCustomLayerTopRID;
    private int sliceCustomLayerBottomRID;
    private int sliceCustomMaskRID;
    /**
     * These three mirror RouletteSliceCustomIcon's fields: offset as a share of the mask height,
     * size as a share of the mask width, rotation in degrees.
     */
    private float sliceCustomIconYOffsetRatio;
    /**
     * Defaults to 1, the same as RouletteSliceCustomIcon, so the icon spans the full mask width.
     */
    private float sliceCustomIconScaleRatio = 1f;
    private float sliceCustomIconRotate;

    // wheel and popup art
    private int wheelBackgroundRID;
    private int wheelPointerRID;
    private int popupWinBackgroundRID;
    private int currencyIconRID;
    /** How long a spin lasts, in ms. */
    private long spinDurationMs = 4000;
    /** Whole turns a spin makes before it slows into its slice. */
    private int spinMinTurns = 3;

    /**
     * The wheel can be shown once both reward lists hold slices.
     */
    public boolean isReady() {
        // Null is checked before isEmpty so an unset list yields false instead of throwing; for
        // example, eight normal slices with an empty push list still give false.
        return rewardPermutationNormal != null && !rewardPermutationNormal.isEmpty()
                && rewardPermutationPush != null && !rewardPermutationPush.isEmpty();
    }

    public LinkedList<RouletteSlice> getRewardPermutationNormal() {
        return rewardPermutationNormal;
    }

    public void setRewardPermutationNormal(LinkedList<RouletteSlice> rewardPermutationNormal) {
        this.rewardPermutationNormal = rewardPermutationNormal;
    }

    public LinkedList<RouletteSlice> getRewardPermutationPush() {
        return rewardPermutationPush;
    }

    public void setRewardPermutationPush(LinkedList<RouletteSlice> rewardPermutationPush) {
        this.rewardPermutationPush = rewardPermutationPush;
    }

    /**
     * The slices of the list in use (the push one when the wheel was opened for a push).
     */
    public LinkedList<RouletteSlice> getRewardPermutationInUse() {
        // No fallback: with the flag set and the push list unset, this returns null even when the
        // normal list is full.
        return usingPushPermutation ? rewardPermutationPush : rewardPermutationNormal;
    }

    public boolean isShowPushPermutationOnNextStart() {
        return showPushPermutationOnNextStart;
    }

    public void setShowPushPermutationOnNextStart(boolean showPushPermutationOnNextStart) {
        this.showPushPermutationOnNextStart = showPushPermutationOnNextStart;
    }

    public boolean isUsingPushPermutation() {
        return usingPushPermutation;
    }

    public void setUsingPushPermutation(boolean usingPushPermutation) {
        this.usingPushPermutation = usingPushPermutation;
    }

    public boolean getDownloadCustomSliceIcons() {
        return downloadCustomSliceIcons;
    }

    public void setDownloadCustomSliceIcons(boolean downloadCustomSliceIcons) {
        this.downloadCustomSliceIcons = downloadCustomSliceIcons;
    }

    public int getSliceEmptyRID() {
        return sliceEmptyRID;
    }

    public void setSliceEmptyRID(int sliceEmptyRID) {
        this.sliceEmptyRID = sliceEmptyRID;
    }

    public int getSliceCurrencyRID() {
        return sliceCurrencyRID;
    }

    public void setSliceCurrencyRID(int sliceCurrencyRID) {
        this.sliceCurrencyRID = sliceCurrencyRID;
    }

    public int[] getSliceCurrencyArrayRIDs() {
        return sliceCurrencyArrayRIDs;
    }

    public void setSliceCurrencyArrayRIDs(int[] sliceCurrencyArrayRIDs) {
        this.sliceCurrencyArrayRIDs = sliceCurrencyArrayRIDs;
    }

    public Map<Integer, Integer> getValueToSliceRIdMap() {
        return valueToSliceRIdMap;
    }

    public void setValueToSliceRIdMap(Map<Integer, Integer> valueToSliceRIdMap) {
        this.valueToSliceRIdMap = valueToSliceRIdMap;
    }

    public int getSliceCustomLayerTopRID() {
        return sliceCustomLayerTopRID;
    }

    public void setSliceCustomLayerTopRID(int sliceCustomLayerTopRID) {
        this.sliceCustomLayerTopRID = sliceCustomLayerTopRID;
    }

    public int getSliceCustomLayerBottomRID() {
        return sliceCustomLayerBottomRID;
    }

    public void setSliceCustomLayerBottomRID(int sliceCustomLayerBottomRID) {
        this.sliceCustomLayerBottomRID = sliceCustomLayerBottomRID;
    }

    public int getSliceCustomMaskRID() {
        return sliceCustomMaskRID;
    }

    public void setSliceCustomMaskRID(int sliceCustomMaskRID) {
        this.sliceCustomMaskRID = sliceCustomMaskRID;
    }

    public float getSliceCustomIconYOffsetRatio() {
        return sliceCustomIconYOffsetRatio;
    }

    public void setSliceCustomIconYOffsetRatio(float sliceCustomIconYOffsetRatio) {
        this.sliceCustomIconYOffsetRatio = sliceCustomIconYOffsetRatio;
    }

    public float getSliceCustomIconScaleRatio() {
        return sliceCustomIconScaleRatio;
    }

    public void setSliceCustomIconScaleRatio(float sliceCustomIconScaleRatio) {
        this.sliceCustomIconScaleRatio = sliceCustomIconScaleRatio;
    }

    public float getSliceCustomIconRotate() {
        return sliceCustomIconRotate;
    }

    public void setSliceCustomIconRotate(float sliceCustomIconRotate) {
        this.sliceCustomIconRotate = sliceCustomIconRotate;
    }

    public int getWheelBackgroundRID() {
        return wheelBackgroundRID;
    }

    public void setWheelBackgroundRID(int wheelBackgroundRID) {
        this.wheelBackgroundRID = wheelBackgroundRID;
    }

    public int getWheelPointerRID() {
        return wheelPointerRID;
    }

    public void setWheelPointerRID(int wheelPointerRID) {
        this.wheelPointerRID = wheelPointerRID;
    }

    public int getPopupWinBackgroundRID() {
        return popupWinBackgroundRID;
    }

    public void setPopupWinBackgroundRID(int popupWinBackgroundRID) {
        this.popupWinBackgroundRID = popupWinBackgroundRID;
    }

    public int getCurrencyIconRID() {
        return currencyIconRID;
    }

    public void setCurrencyIconRID(int currencyIconRID) {
        this.currencyIconRID = currencyIconRID;
    }

    public long getSpinDurationMs() {
        // O7RouletteView.init takes a duration of the same kind; there 0 or less sets progress to
        // 1 on the first frame, so the wheel jumps straight to its slice.
        return spinDurationMs;
    }

    public void setSpinDurationMs(long spinDurationMs) {
        this.spinDurationMs = spinDurationMs;
    }

    public int getSpinMinTurns() {
        // O7RouletteView.spin adds these whole turns before the final offset: with 3 turns and a
        // stop 90 degrees further on, the target is 3 × 360 + 90 = 1170 degrees past the start.
        return spinMinTurns;
    }

    public void setSpinMinTurns(int spinMinTurns) {
        this.spinMinTurns = spinMinTurns;
    }
}
