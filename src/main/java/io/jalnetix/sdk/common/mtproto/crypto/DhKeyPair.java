/*
 * Holds the two keys of an X25519 key pair as made by DhUtil.generateKeyPair; the getters hand out
 * the stored arrays themselves, so callers share them.
 */
package io.jalnetix.sdk.common.mtproto.crypto;

/**
 * A Curve25519 key pair, 32 bytes each.
 */
public class DhKeyPair {

    private final byte[] privateKey;
    private final byte[] publicKey;

    public DhKeyPair(byte[] privateKey, byte[] publicKey) {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    public byte[] getPrivateKey() {
        return privateKey;
    }

    public byte[] getPublicKey() {
        return publicKey;
    }
}
