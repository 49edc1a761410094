/*
 * An image view with no behaviour of its own: both constructors pass straight through to
 * AppCompatImageView.
 */
package com.quanorix.android.game.core.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a full-size image on the media screen.
 */
public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
