package com.ixtenix.talkingfriends.gui.view.wardrobe.offers;

import com.ixtenix.talkingfriends.ui.state.UiAction;

/** The actions fired at the wardrobe's and the offers view's UI states. */
public enum WardrobeAction implements UiAction {
    /**
     * Implements UiAction so UiStateManager.fireAction can hand these to the wardrobe states.
     */
    BACK, CLOSE, FORWARD, FORWARD_CHILD, FORWARD_DIRECT, JUMP_TO_OFFERS,
    OPEN_CATEGORY, OPEN_ADDON, OPEN_ITEM_URL, OPEN_BUY_GC, OPEN_BUY_GC_CHILD, OPEN_OFFERS,
    BUY_ADDON, BUY_GC_ITEM, INSTALL_ADDON, UPDATE_ADDON, RECYCLE_ADDON, SHARE_ADDON,
    EQUIP_ADDON, UNEQUIP_ADDON
}
