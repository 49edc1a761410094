package com.dravotor.ztx;

public final class R {
    private R() {
    }
}
