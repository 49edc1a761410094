package com.ixtenix.talkingfriends.view.roulette.slice;

import android.content.Context;

import com.ixtenix.talkingfriends.addon.AddOn;

/**
 * A slice that wins an add-on: its picture is the add-on's downloaded icon, masked and placed
 * between a bottom and a top layer.
 */
public class RouletteSliceCustomIcon extends RouletteSlice {

    /**
     * Null until set; toString prints it.
     */
    private AddOn addOn;
    /**
     * Path of the downloaded icon file; null until set.
     */
    private String pathToIcon;
    private int sliceMaskBitmapRID;
    /**
     * Drawable of the bottom layer; 0 until set.
     */
    private int sliceBitmapLayerBottemRID;
    /** Offset of the icon from the top, as a share of the mask height. */
    private float sliceIconYOffsetRatio;
    /** Icon size as a share of the mask width. */
    private float sliceIconScaleRatio = 1f;
    /** Icon rotation in degrees. */
    private float sliceIconRotation;

    /**
     * Only the context constructor exists, so unlike the other slice types this one can't be
     * inflated from a layout.
     */
    public RouletteSliceCustomIcon(Context context) {
        super(context);
    }

    public AddOn getAddOn() {
        return addOn;
    }

    public void setAddOn(AddOn addOn) {
        this.addOn = addOn;
    }

    public String getPathToIcon() {
        return pathToIcon;
    }

    public void setPathToIcon(String pathToIcon) {
        this.pathToIcon = pathToIcon;
    }

    public int getSliceMaskBitmapRID() {
        return sliceMaskBitmapRID;
    }

    public void setSliceMaskBitmapRID(int sliceMaskBitmapRID) {
        this.sliceMaskBitmapRID = sliceMaskBitmapRID;
    }

    public int getSliceBitmapLayerBottemRID() {
        return sliceBitmapLayerBottemRID;
    }

    public void setSliceBitmapLayerBottemRID(int sliceBitmapLayerBottemRID) {
        this.sliceBitmapLayerBottemRID = sliceBitmapLayerBottemRID;
    }

    public float getSliceIconYOffsetRatio() {
        return sliceIconYOffsetRatio;
    }

    public void setSliceIconYOffsetRatio(float sliceIconYOffsetRatio) {
        this.sliceIconYOffsetRatio = sliceIconYOffsetRatio;
    }

    public float getSliceIconScaleRatio() {
        return sliceIconScaleRatio;
    }

    public void setSliceIconScaleRatio(float sliceIconScaleRatio) {
        this.sliceIconScaleRatio = sliceIconScaleRatio;
    }

    public float getSliceIconRotation() {
        return sliceIconRotation;
    }

    public void setSliceIconRotation(float sliceIconRotation) {
        this.sliceIconRotation = sliceIconRotation;
    }

    @Override
    public String toString() {
        // Adds the add-on and the icon path to the base text; either prints as null until it is
        // set.
        return super.toString() + ", addOn = " + addOn + ", pathToIcon = " + pathToIcon;
    }
}
