package com.ixtenix.logger;

public final class R {

    private R() {

    }
}
