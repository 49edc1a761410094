package com.bradedex.mao.css.api;

public final class R {

    private R() {
        // Cannot be instantiated
    }

}
