/*
 * Drives the screen for sharing an add-on's preview image, reacting to actions from the wardrobe
 * state manager. FORWARD arrives from the preview state with the item and its drawable; it shows
 * them in the sharing view and at once publishes the composed bitmap. BACK and CLOSE hide the
 * sharing list and hand control back to the preview or main state. The helper must be set through
 * setWardrobeViewHelper before any action arrives.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.control;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeViewHelper;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeAddOnItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.WardrobeAction;
import com.ixtenix.talkingfriends.ui.state.UiAction;
import com.ixtenix.talkingfriends.ui.state.UiState;

public class WardrobeAddOnImageShareState extends UiState {

    private WardrobeViewHelper wardrobeViewHelper;

    @SuppressWarnings("unchecked")
    @Override
    public void onAction(UiAction action, Object params, UiState caller) {
        WardrobeAction a = (WardrobeAction)action;
        switch (a) {
            case FORWARD:
                // Only the preview state may open this screen; any other caller makes checkState
                // throw IllegalStateException.
                Preconditions.checkState(caller == wardrobeViewHelper.getAddOnPreviewState(), "Invalid caller state " + caller);

                final Pair<WardrobeAddOnItem, Drawable> item = (Pair<WardrobeAddOnItem, Drawable>)params;
                wardrobeViewHelper.getImageSharingView().getWardrobePreviewImageView().setText(item.first.getTitle());
                wardrobeViewHelper.getImageSharingView().getWardrobePreviewImageView().setImageDrawable(item.second);
                wardrobeViewHelper.showImageSharingView();

                // The drawable must be a BitmapDrawable or this cast throws; what gets published
                // is the bitmap returned by getComposedImage, not the raw drawable bitmap.
                Bitmap b = ((BitmapDrawable)item.second).getBitmap();
                b = wardrobeViewHelper.getImageSharingView().getWardrobePreviewImageView().getComposedImage(b);
                WardrobePublisher publisher = new WardrobePublisher(wardrobeViewHelper.getMainProxy(), wardrobeViewHelper.getSharingListViewHelper());
                publisher.publish(b, item.first.getTitle());
                break;
            case BACK:
                Preconditions.checkState(caller == this, "Invalid caller state " + caller);

                // The sharing list gets the back press first; if it is still shown afterwards, the
                // press was consumed there and this state stays active.
                if (wardrobeViewHelper.getSharingListViewHelper().isShown()) {
                    wardrobeViewHelper.getSharingListViewHelper().onBackPressed();
                    if (wardrobeViewHelper.getSharingListViewHelper().isShown()) {
                        return;
                    }
                }

                wardrobeViewHelper.getSharingListViewHelper().hide();
                // The parent view group is made visible again and laid out before the preview
                // state handles BACK.
                wardrobeViewHelper.getParentViewGroup().setVisibility(View.VISIBLE);
                wardrobeViewHelper.getParentViewGroup().requestLayout();
                wardrobeViewHelper.getStateManager().fireAction(wardrobeViewHelper.getAddOnPreviewState(), action);
                break;
            case CLOSE:
                Preconditions.checkState(caller == this, "Invalid caller state " + caller);

                wardrobeViewHelper.getSharingListViewHelper().hide();
                // CLOSE skips the preview state and goes straight to the main state.
                wardrobeViewHelper.getStateManager().fireAction(wardrobeViewHelper.getMainState(), action);
                break;
            default:
                throwOnUnknownAction(action, caller, wardrobeViewHelper.getStateManager());
        }

    }

    public WardrobeViewHelper getWardrobeViewHelper() {
        return wardrobeViewHelper;
    }

    public void setWardrobeViewHelper(WardrobeViewHelper wardrobeViewHelper) {
        this.wardrobeViewHelper = wardrobeViewHelper;
    }
}
