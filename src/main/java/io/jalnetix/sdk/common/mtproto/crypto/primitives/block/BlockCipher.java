/*
 * Block-level contract that MTProtoCipher chains in CBC mode; each call transforms exactly one
 * block of getBlockSize bytes at the given offsets.
 */
package io.jalnetix.sdk.common.mtproto.crypto.primitives.block;

/**
 * A block cipher bound to its key, for MTProtoCipher's CBC mode.
 */
public interface BlockCipher {

    int getBlockSize();

    void encryptBlock(byte[] in, int inOffset, byte[] out, int outOffset);

    void decryptBlock(byte[] in, int inOffset, byte[] out, int outOffset);
}
