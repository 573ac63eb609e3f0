/*
 * Returns a new KeyDeriver on every call, so callers never share one instance.
 */
package io.jalnetix.sdk.common.mtproto.crypto;

import io.jalnetix.sdk.common.mtproto.crypto.primitives.kdf.KeyDeriver;

/**
 * Makes the key deriver of the auth key exchange.
 */
public final class CryptoFactory {

    private CryptoFactory() {
    }

    public static KeyDeriver create() {
        return new KeyDeriver();
    }
}
