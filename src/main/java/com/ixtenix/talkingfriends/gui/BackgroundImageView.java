package com.ixtenix.talkingfriends.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image behind the engine's surface, shown until the engine draws its first frame.
 */
public class BackgroundImageView extends ImageView {

    public BackgroundImageView(Context context) {
        super(context);
    }

    /**
     * The attribute constructors let a layout inflate this view.
     */
    public BackgroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackgroundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
