package com.ixtenix.funnetworks;

/**
 * Told when a native (SDK) dialog opens over the game and when it closes again.
 */
public interface NativeDialogStateChangedCallback {
    /**
     * Neither method takes an argument, so the dialog itself is not identified.
     */
    void onNativeDialogOpened();

    void onNativeDialogClosed();
}
