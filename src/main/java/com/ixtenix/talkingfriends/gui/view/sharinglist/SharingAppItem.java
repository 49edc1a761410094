package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/** One entry of the sharing list: the app's name and icon, the action its button fires and the app it opens. */
public class SharingAppItem {

    private String appName;
    private Drawable icon;
    /** Drawable resource of the icon when it is not given as a Drawable; 0 when none. */
    private int iconRID;
    private ImageSharingAction appUiAction;
    /**
     * Null until setResolveInfo is called.
     */
    private ResolveInfo resolveInfo;
    /**
     * Null unless setGroupID is called.
     */
    private String groupID;

    /** An item that only names its group, for an action that needs nothing else. */
    public SharingAppItem() {
    }

    public SharingAppItem(String appName, Drawable icon, ImageSharingAction appUiAction) {
        this.appName = appName;
        this.icon = icon;
        this.appUiAction = appUiAction;
    }

    /**
     * Each constructor sets one icon source; the other stays null or 0.
     */
    public SharingAppItem(String appName, int iconRID, ImageSharingAction appUiAction) {
        this.appName = appName;
        this.iconRID = iconRID;
        this.appUiAction = appUiAction;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getIconRID() {
        return iconRID;
    }

    public ImageSharingAction getAppUiAction() {
        return appUiAction;
    }

    public ResolveInfo getResolveInfo() {
        return resolveInfo;
    }

    public void setResolveInfo(ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
    }

    public String getGroupID() {
        return groupID;
    }

    /**
     * Returns this so the group can be set in the same expression that makes the item.
     */
    public SharingAppItem setGroupID(String groupID) {
        this.groupID = groupID;
        return this;
    }
}
