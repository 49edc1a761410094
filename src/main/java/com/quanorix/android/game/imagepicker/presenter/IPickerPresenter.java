package com.quanorix.android.game.imagepicker.presenter;

import android.widget.ImageView;

import com.quanorix.android.game.imagepicker.bean.ImageItem;

/**
 * The host's part of the picker: how an image is drawn into a view.
 */
public interface IPickerPresenter {
    /**
     * Items from the picker carry a Uri and MIME type but no path.
     */
    void displayImage(ImageView imageView, ImageItem item);
}
