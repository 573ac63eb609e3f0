/*
 * Stores a key id and key bytes exactly as given; unlike AuthKey, the id comes from the caller and
 * is not computed from the data.
 */
package io.jalnetix.sdk.core.mtproto.security;

import java.util.Arrays;

public class TrustedKey {

    /**
     * NULL has keyId 0 and null keyData.
     */
    public static final TrustedKey NULL = new TrustedKey();

    private long keyId;

    private byte[] keyData;

    private TrustedKey() {

    }

    public TrustedKey(long keyId, byte[] keyData) {
        this.keyId = keyId;
        this.keyData = keyData;
    }

    public long getKeyId() {
        return this.keyId;
    }

    public byte[] getKeyData() {
        return this.keyData;
    }

    @Override
    public String toString() {
        return "TrustedKey{" +
                "keyId=" + keyId +
                ", keyData=" + Arrays.toString(keyData) +
                '}';
    }
}
