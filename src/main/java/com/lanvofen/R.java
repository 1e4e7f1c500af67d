package com.lanvofen;

public final class R {

    private R() {
    }
}
