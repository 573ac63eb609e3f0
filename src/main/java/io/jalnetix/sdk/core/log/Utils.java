/*
 * Gives the transport code one shared SecureRandom, created once when the class loads, for random
 * bytes, plus the wall-clock time in milliseconds.
 */
package io.jalnetix.sdk.core.log;

import java.security.SecureRandom;

/**
 * Random bytes and the clock for the transport handlers (handshake nonce, ping timestamp).
 */
public final class Utils {

    private static final SecureRandom random = new SecureRandom();

    private Utils() {
    }

    public static void nextBytes(byte[] bytes) {
        random.nextBytes(bytes);
    }

    /**
     * Milliseconds since the epoch.
     */
    public static long timestamp() {
        return System.currentTimeMillis();
    }
}
