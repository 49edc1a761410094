package com.ixtenix.android.engine;

public final class R {
    private R() {
    }
    
}
