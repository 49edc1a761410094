package com.ixtenix.talkingginger.toothpaste;

/**
 * Event data (event type 1) telling that the number of tooth pastes changed.
 */
public class ToothPasteNumberChangeEvent {

    private final int number;
    private final int previousNumber;

    public ToothPasteNumberChangeEvent(int number, int previousNumber) {
        this.number = number;
        this.previousNumber = previousNumber;
    }

    public int getNumber() {
        return number;
    }

    public int getPreviousNumber() {
        return previousNumber;
    }
}
