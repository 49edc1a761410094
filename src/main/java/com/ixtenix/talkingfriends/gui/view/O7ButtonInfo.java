package com.ixtenix.talkingfriends.gui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The info button the button_info layout holds. */
public class O7ButtonInfo extends ImageView {

    /**
     * Only the attribute constructor, as the view is made by inflating a layout.
     */
    public O7ButtonInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
