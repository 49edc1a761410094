package com.quanorix.android.game.imagepicker.data;

import com.quanorix.android.game.imagepicker.bean.PickerError;

/**
 * A pick listener that is also told when the pick fails or is cancelled.
 */
public interface OnImagePickCompleteListener2 extends OnImagePickCompleteListener {
    /**
     * Called instead of onImagePickComplete; no list is given then.
     */
    void onPickFailed(PickerError e);
}
