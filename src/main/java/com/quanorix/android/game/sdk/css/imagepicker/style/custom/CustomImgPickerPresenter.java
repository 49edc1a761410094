package com.quanorix.android.game.sdk.css.imagepicker.style.custom;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanorix.android.game.imagepicker.bean.ImageItem;
import com.quanorix.android.game.imagepicker.presenter.IPickerPresenter;

/**
 * Draws picked images with Glide, from the Uri when there is one, else from the path.
 */
public class CustomImgPickerPresenter implements IPickerPresenter {
    @Override
    public void displayImage(ImageView imageView, ImageItem item) {
        Object source = item.getUri() != null ? item.getUri() : item.path;
        Glide.with(imageView.getContext()).load(source).into(imageView);
    }
}
