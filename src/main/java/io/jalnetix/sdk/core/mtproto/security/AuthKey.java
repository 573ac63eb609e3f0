/*
 * Holds key bytes (keyData) and a 64-bit keyId derived from them: the public constructor hashes
 * keyData with SHA-256 and turns the digest into a long with ByteUtil.toLong.
 */
package io.jalnetix.sdk.core.mtproto.security;

import io.jalnetix.sdk.common.util.ByteUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class AuthKey {

    /**
     * NULL is built by the private constructor, so its keyId is 0 and its keyData is null.
     */
    public static final AuthKey NULL = new AuthKey();

    private long keyId;

    private byte[] keyData;

    private AuthKey() {
    }

    public AuthKey(byte[] keyData) {
        this.keyData = keyData;

        MessageDigest sha256Digest;
        try {
            sha256Digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        byte[] sha256 = sha256Digest.digest(keyData);
        this.keyId = ByteUtil.toLong(sha256);
    }

    public long getKeyId() {
        return keyId;
    }

    public byte[] getKeyData() {
        // Returns the stored array itself; changing its contents does not update keyId, which is
        // computed once in the constructor.
        return keyData;
    }

    @Override
    public String toString() {
        return "AuthKey{" +
                "keyId=" + keyId +
                ", keyData=" + Arrays.toString(keyData) +
                '}';
    }
}
