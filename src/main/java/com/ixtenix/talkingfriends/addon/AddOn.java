/*
 * Holds one store add-on. Most of its data is fixed once by the constructor; a few fields can be
 * replaced later through setters (animation folder and URLs, description, price, iapPrice).
 * Alongside sits the add-on's progress on the device: state, install progress, install error and
 * oldHeight, which start at NOT_BOUGHT, 0, null and 0. The State predicates group the eleven
 * states into phases, so callers can test a phase instead of listing states.
 */
package com.ixtenix.talkingfriends.addon;

import java.util.Map;
import java.util.Set;

/**
 * An add-on of the store (an item Ginger can wear or use), as the store's add-on list describes it,
 * with its state on this device.
 */
public class AddOn {

    /**
     * The predicates below test explicit sets of constants, not ordinals, so reordering the
     * constants changes nothing. A new constant must be added to each predicate that should
     * include it.
     */
    public enum State {
        NOT_BOUGHT,
        PENDING_PURCHASE,
        PURCHASE_ERROR,
        BOUGHT_NOT_INSTALLED,
        PENDING_INSTALL,
        DOWNLOADING,
        EXTRACTING,
        INSTALL_ERROR,
        TO_UPDATE,
        READY,
        ENABLED;

        public boolean isBought() {
            // True for the eight states from BOUGHT_NOT_INSTALLED on. A constant added later
            // counts as bought unless it is excluded here.
            return this != NOT_BOUGHT && this != PENDING_PURCHASE && this != PURCHASE_ERROR;
        }

        public boolean isInstalling() {
            // These are the three in-progress install phases. None of them is in
            // isReadyToInstall's set, so no state reports both.
            return this == PENDING_INSTALL || this == DOWNLOADING || this == EXTRACTING;
        }

        public boolean isReadyToInstall() {
            // These are the states where an install may start. TO_UPDATE is bought but not counted
            // by isReady, so an outdated add-on needs a new install before it is ready again.
            return this == BOUGHT_NOT_INSTALLED || this == INSTALL_ERROR || this == TO_UPDATE;
        }

        public boolean isReady() {
            // ENABLED passes as well as READY, so both an installed add-on and one in use count as
            // ready.
            return this == READY || this == ENABLED;
        }
    }

    private final String id;
    private String animationFolder;
    private String animationUrls;
    private final int buyAgainDiscount;
    /**
     * The constructor keeps the caller's map itself rather than a copy, and getCategoryMap returns
     * that same object.
     */
    private final Map<String, AddOnCategory> categoryMap;
    /**
     * Likewise kept by reference and handed out by getConflictClasses, so changes made through
     * either side are seen by both.
     */
    private final Set<String> conflictingAddOnClassNames;
    private String description;
    private final String iconFolder;
    private final String iconUrl;
    private final String onClickUrl;
    private final String onClickDialogTitle;
    private final String onClickDialogText;
    private final String onClickDialogIcon;
    private final int position;
    private final String previewFolder;
    private final String previewOffUrl;
    private final String previewOnUrl;
    private final String thumbnailUrl;
    /**
     * Not final: setPrice can replace it after construction, and calculateReturnPrice always reads
     * the current value.
     */
    private int price;
    private final int returnDiscount;
    private final int z;
    private final String backgrounds;
    private final String compatibleCharacters;
    private final String vopt;
    private final String iapId;
    private String iapPrice;

    /**
     * The constructor takes no state, so every add-on starts unbought until setState moves it.
     */
    private State state = State.NOT_BOUGHT;
    /**
     * Starts at 0 and changes only through setInstallProgress; nothing here ties it to the state.
     */
    private int installProgress;
    /**
     * Null until setInstallError stores one; it is not cleared when the state changes.
     */
    private Exception installError;
    /**
     * Starts at 0 and changes only through setOldHeight.
     */
    private int oldHeight;

    public AddOn(String id, String animationFolder, String animationUrls, int buyAgainDiscount,
                 Map<String, AddOnCategory> categoryMap, Set<String> conflictingAddOnClassNames, String description,
                 String iconFolder, String iconUrl, String onClickUrl, String onClickDialogTitle, String onClickDialogText,
                 String onClickDialogIcon, int position, String previewFolder, String previewOffUrl, String previewOnUrl,
                 String thumbnailUrl, int price, int returnDiscount, int z, String backgrounds,
                 String compatibleCharacters, String vopt, String iapId, String iapPrice) {
        this.id = id;
        this.animationFolder = animationFolder;
        this.animationUrls = animationUrls;
        this.buyAgainDiscount = buyAgainDiscount;
        this.categoryMap = categoryMap;
        this.conflictingAddOnClassNames = conflictingAddOnClassNames;
        this.description = description;
        this.iconFolder = iconFolder;
        this.iconUrl = iconUrl;
        this.onClickUrl = onClickUrl;
        this.onClickDialogTitle = onClickDialogTitle;
        this.onClickDialogText = onClickDialogText;
        this.onClickDialogIcon = onClickDialogIcon;
        this.position = position;
        this.previewFolder = previewFolder;
        this.previewOffUrl = previewOffUrl;
        this.previewOnUrl = previewOnUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.price = price;
        this.returnDiscount = returnDiscount;
        this.z = z;
        this.backgrounds = backgrounds;
        this.compatibleCharacters = compatibleCharacters;
        this.vopt = vopt;
        this.iapId = iapId;
        this.iapPrice = iapPrice;
    }

    public String getId() {
        return id;
    }

    public String getAnimationFolder() {
        return animationFolder;
    }

    public void setAnimationFolder(String animationFolder) {
        this.animationFolder = animationFolder;
    }

    public String getAnimationUrls() {
        return animationUrls;
    }

    public void setAnimationUrls(String animationUrls) {
        this.animationUrls = animationUrls;
    }

    public Map<String, AddOnCategory> getCategoryMap() {
        return categoryMap;
    }

    /** The classes of add-ons this one can't be worn with (two add-ons of a class conflict). */
    public Set<String> getConflictClasses() {
        return conflictingAddOnClassNames;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconFolder() {
        return iconFolder;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getOnClickUrl() {
        return onClickUrl;
    }

    public int getPosition() {
        return position;
    }

    public String getPreviewFolder() {
        return previewFolder;
    }

    public String getPreviewOffUrl() {
        return previewOffUrl;
    }

    public String getPreviewOnUrl() {
        return previewOnUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getReturnDiscount() {
        return returnDiscount;
    }

    /**
     * What selling the add-on back gives: the return discount is the percentage of its price that
     * comes back (none when it is 0).
     */
    public int calculateReturnPrice() {
        // Integer division truncates. A price of 150 with a discount of 30 gives 4500 / 100 = 45,
        // while a price of 7 with a discount of 10 gives 70 / 100 = 0.
        return price * returnDiscount / 100;
    }

    public int getZ() {
        return z;
    }

    public String getVopt() {
        return vopt;
    }

    public String getIapId() {
        return iapId;
    }

    public String getIapPrice() {
        return iapPrice;
    }

    public void setIapPrice(String iapPrice) {
        this.iapPrice = iapPrice;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        // Any state may replace any other; no transition is checked here.
        this.state = state;
    }

    public int getInstallProgress() {
        return installProgress;
    }

    public void setInstallProgress(int installProgress) {
        this.installProgress = installProgress;
    }

    public Exception getInstallError() {
        return installError;
    }

    public void setInstallError(Exception installError) {
        this.installError = installError;
    }

    public int getOldHeight() {
        return oldHeight;
    }

    public void setOldHeight(int oldHeight) {
        this.oldHeight = oldHeight;
    }

    @Override
    public String toString() {
        // Shows only the id and state, for example AddOn[hat1, READY].
        return "AddOn[" + id + ", " + state + "]";
    }
}
