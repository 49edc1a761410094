package com.quanorix.android.game.imagepicker.bean;

/**
 * Why a pick ended without a result.
 */
public class PickerError {
    private final String message;

    /**
     * Free text, such as "cancel" or "max count 9".
     */
    public PickerError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
