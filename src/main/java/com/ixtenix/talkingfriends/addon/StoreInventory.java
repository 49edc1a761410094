/*
 * Builds download URLs for add-on previews, thumbnails, icons, animations, category icons and
 * extra backgrounds. It uses a base URL and image height read in setup. setup must run before the
 * URL builders; until then height is 0, dlBaseUrl is null and isReady returns false. Only the
 * animation URL builders fall back to the "assetsURLPrefix" preference, or a fixed fallback, when
 * dlBaseUrl is null.
 */
package com.ixtenix.talkingfriends.addon;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.engine.Engine;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.net.AddOnDownloaderQueueItem;

public class StoreInventory {

	/**
	 * Used by getIconUrl only until setIconSize changes it; category icons always use 148.
	 */
	private static final int DEFAULT_ICON_SIZE = 148;

	private final Context context;
	private int height;
	private int addOnNumberLimit;
	private boolean showCategories;
	private String dlBaseUrl;
	private int iconSize = DEFAULT_ICON_SIZE;

	public StoreInventory(Context context) {
		this.context = context;
	}

	/**
	 * Reads the engine's current image height or width at call time.
	 */
	public static int measureAssets(boolean height) {
		return (height ? Engine.imageHeight : Engine.imageWidth);
	}

	public void setup() {
		// Captured once; later engine size changes are not reflected until setup runs again.
		height = measureAssets(true);

		SharedPreferences settings = context.getSharedPreferences("prefs",
				Context.MODE_PRIVATE);
		// Defaults when unset: a limit of 2, categories shown, and no base URL.
		addOnNumberLimit = settings.getInt("addonLimit", 2);
		dlBaseUrl = settings.getString("dlBaseUrl", null);
		showCategories = settings.getBoolean("storeInventory.showCategories", true);
	}

	public int getAddOnNumberLimit() {
		return addOnNumberLimit;
	}

	public boolean isShowCategories() {
		return showCategories;
	}

	public String getPreviewOffUrl(AddOn aAddOn) {
		// Example: base "B/", folder "p", id "x", height 480 and preview "png" give
		// "B/p/x.on.480.a.png".
		return dlBaseUrl + aAddOn.getPreviewFolder() + "/" + aAddOn.getId() + ".on." + height + ".a."
				+ aAddOn.getPreviewOffUrl();
	}

	public String getPreviewOnUrl(AddOn aAddOn) {
		return dlBaseUrl + aAddOn.getPreviewFolder() + "/" + aAddOn.getId() + ".on." + height + ".a."
				+ aAddOn.getPreviewOnUrl();
	}

	public String getThumbnailnUrl(AddOn aAddOn) {
		return dlBaseUrl + aAddOn.getPreviewFolder() + "/" + aAddOn.getId() + ".on." + height + ".a."
				+ aAddOn.getThumbnailUrl();
	}

	public String getIconUrl(AddOn aAddOn) {
		// Example: base "B/", folder "i", id "x", size 148 and icon "png" give "B/i/x.148.png".
		return dlBaseUrl + aAddOn.getIconFolder() + "/" + aAddOn.getId() + "." + iconSize + "." + aAddOn.getIconUrl();
	}

	public String getAnimationUrl(AddOnDownloaderQueueItem aItem, String url) {
		// Gift animations live under "gifts/", with every "gift_" removed from the id. For id
		// "gift_cake", height 480, a null url and animation "zip", the result is prefix +
		// "gifts/cake.480.a.zip".
		if (aItem.getDownloadType() == AddOnDownloaderQueueItem.DownloadType.GIFT) {
			StringBuilder sb = new StringBuilder();
			sb.append(dlBaseUrl == null ? context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString(
					"assetsURLPrefix", TalkingFriendsApplication.assetsURLPrefixFallback) : dlBaseUrl);
			sb.append("gifts/");
			sb.append(aItem.getAddOn().getId().replaceAll("gift_", ""));
			sb.append(".").append(height).append(".a.")
					.append(url == null ? aItem.getAddOn().getAnimationUrls() : url);

			return sb.toString();
		}

		// All other download types use the plain add-on form.
		return getAnimationUrl(aItem.getAddOn(), url);
	}

	public String getAnimationUrl(AddOn aAddOn, String url) {
		StringBuilder sb = new StringBuilder();
		sb.append(dlBaseUrl == null ? context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString(
				"assetsURLPrefix", TalkingFriendsApplication.assetsURLPrefixFallback) : dlBaseUrl);
		sb.append(aAddOn.getAnimationFolder()).append("/");
		sb.append(aAddOn.getId());
		// A null url falls back to the add-on's stored animation URL value.
		sb.append(".").append(height).append(".a.")
				.append(url == null ? aAddOn.getAnimationUrls() : url);

		return sb.toString();
	}

	public String getCategoryIconUrl(AddOnCategory aCategory) {
		return dlBaseUrl + aCategory.getFolder() + "/" + aCategory.getId() + ".148." + aCategory.getIconUrl();
	}

	public String getAdditionalBackgroundUrl(String aBg) {
		return dlBaseUrl + "background/" + aBg;
	}

	public String getAdditionalBackgroundFilename(String aBgUrl, boolean b, boolean isFullImage) {
		// For a full image, "bg1" becomes "bg1.jpg". Otherwise, with height 720, it becomes
		// "bg1.720.a.jpg", and passing b as true forces "bg1.480.a.jpg".
		return aBgUrl
				+ (isFullImage ? "" : ("." + (b ? 480 : height)) + ".a") + ".jpg";
	}

	public boolean isReady() {
		// Both a base URL and a positive height are required, so this is false before setup.
		return dlBaseUrl != null && height > 0;
	}

	public int getIconSize() {
		return iconSize;
	}

	public void setIconSize(int iconSize) {
		this.iconSize = iconSize;
	}

	public int getHeight() {
		return height;
	}

}
