/*
 * Receives the images or videos chosen once a pick completes.
 */
package com.quanorix.android.game.imagepicker.data;

import com.quanorix.android.game.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public interface OnImagePickCompleteListener {
    void onImagePickComplete(ArrayList<ImageItem> items);
}
