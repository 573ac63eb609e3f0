/*
 * Splits one auth key into eight fixed 32-byte slices when the object is built, and keeps each
 * slice as its own array. The slices are copies, so later changes to the auth key array do not
 * reach them. The getters return the stored arrays themselves, so a caller that writes into one
 * changes this object.
 */
package io.jalnetix.sdk.core.mtproto.security;

import java.util.Arrays;

/**
 * The eight 32-byte keys of the two encryption layers, cut from the 256-byte auth key in this
 * order: server key, server MAC key, server Russian key, server Russian MAC key, then the same
 * four for the client. The server keys protect what the server sends, the client keys what the
 * client sends.
 */
public final class MTProtoKey {

    /**
     * The width of every slice; eight slices cover bytes 0 through 255 of the auth key.
     */
    private static final int KEY_SIZE = 32;

    private final byte[] serverKey;
    private final byte[] serverMacKey;
    private final byte[] serverRussianKey;
    private final byte[] serverMacRussianKey;
    private final byte[] clientKey;
    private final byte[] clientMacKey;
    private final byte[] clientRussianKey;
    private final byte[] clientMacRussianKey;

    /**
     * The slice index fixes the role, so reordering these calls would swap keys between the server
     * and client sides.
     */
    public MTProtoKey(byte[] authKey) {
        serverKey = part(authKey, 0);
        serverMacKey = part(authKey, 1);
        serverRussianKey = part(authKey, 2);
        serverMacRussianKey = part(authKey, 3);
        clientKey = part(authKey, 4);
        clientMacKey = part(authKey, 5);
        clientRussianKey = part(authKey, 6);
        clientMacRussianKey = part(authKey, 7);
    }

    /**
     * Copies bytes from index*32 up to but not including (index+1)*32; index 5 gives bytes
     * 160..191. If the auth key is shorter, copyOfRange pads the missing bytes with zeros, or
     * throws once the start lies past the end.
     */
    private static byte[] part(byte[] authKey, int index) {
        return Arrays.copyOfRange(authKey, index * KEY_SIZE, (index + 1) * KEY_SIZE);
    }

    public byte[] getServerKey() {
        return serverKey;
    }

    public byte[] getServerMacKey() {
        return serverMacKey;
    }

    public byte[] getServerRussianKey() {
        return serverRussianKey;
    }

    public byte[] getServerMacRussianKey() {
        return serverMacRussianKey;
    }

    public byte[] getClientKey() {
        return clientKey;
    }

    public byte[] getClientMacKey() {
        return clientMacKey;
    }

    public byte[] getClientRussianKey() {
        return clientRussianKey;
    }

    public byte[] getClientMacRussianKey() {
        return clientMacRussianKey;
    }
}
