/*
 * Holds the preview image used for sharing a wardrobe look and hands it out through a getter once
 * init has looked it up. Activation and deactivation do nothing here.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixtenix.funnetworks.ui.event.ActivateListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.R;

public class WardrobeImageSharingView extends RelativeLayout implements ActivateListener {

    private WardrobePreviewImageView wardrobePreviewImageView;

    public WardrobeImageSharingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WardrobeImageSharingView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public WardrobeImageSharingView(Context context) {
        super(context);
    }

    /**
     * Must run after inflation, because the getter returns null until this lookup has run; calling
     * it again just repeats the lookup.
     */
    public void init() {
        wardrobePreviewImageView = findViewById(R.id.wardrobePreviewItemImage);
    }

    public WardrobePreviewImageView getWardrobePreviewImageView() {
        return wardrobePreviewImageView;
    }

    @Override
    public void onDeactivate() {
        // nop
    }

    @Override
    public void onActivate() {
        // nop
    }
}
