/*
 * Holds one store category as seven values fixed by the constructor, all final and read back only
 * through getters, so a category never changes after it is built. Its toString names only the id.
 */
package com.ixtenix.talkingfriends.addon;

/**
 * A category of the add-on store, as the store's category list describes it.
 */
public class AddOnCategory {

    private final String id;
    private final String folder;
    private final String description;
    private final boolean hidden;
    private final String iconUrl;
    private final int position;
    /**
     * This value is read through isShowIndexList, not through a getter named after the field.
     */
    private final boolean showCatalogueIndex;

    public AddOnCategory(String id, String folder, String description, boolean hidden, String iconUrl, int position,
                         boolean showCatalogueIndex) {
        this.id = id;
        this.folder = folder;
        this.description = description;
        this.hidden = hidden;
        this.iconUrl = iconUrl;
        this.position = position;
        this.showCatalogueIndex = showCatalogueIndex;
    }

    public String getId() {
        return id;
    }

    public String getFolder() {
        return folder;
    }

    public String getDescription() {
        return description;
    }

    public boolean isHidden() {
        return hidden;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getPosition() {
        return position;
    }

    /** The category lists its add-ons as an index before their previews. */
    public boolean isShowIndexList() {
        return showCatalogueIndex;
    }

    @Override
    public String toString() {
        // Only the id appears, so a category with the id hats prints as AddOnCategory[hats].
        return "AddOnCategory[" + id + "]";
    }
}
