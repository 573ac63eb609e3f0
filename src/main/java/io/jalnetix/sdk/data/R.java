package io.jalnetix.sdk.data;

public final class R {

    private R() {

    }
}
