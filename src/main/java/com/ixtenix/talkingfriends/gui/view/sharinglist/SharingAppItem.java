package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/** One entry of the sharing list: the app's name and icon, the action its button fires and the app it opens. */
public class SharingAppItem {

    private final String appName;
    private final Drawable icon;
    private final ImageSharingAction appUiAction;
    private ResolveInfo resolveInfo;
    private String groupID;

    public SharingAppItem(String appName, Drawable icon, ImageSharingAction appUiAction) {
        this.appName = appName;
        this.icon = icon;
        this.appUiAction = appUiAction;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getIcon() {
        return icon;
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

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }
}
