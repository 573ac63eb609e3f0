/*
 * Encrypts and decrypts one packet layer as encrypt-then-MAC: encrypt pads the data, chains the
 * blocks in CBC mode in place inside the result array and appends the HMAC, and decrypt undoes
 * these steps in reverse. The BlockCipher and the HMac are fixed at construction and reused by
 * every call. Both sides must pass the same seq and IV, or the MAC will not match.
 */
package io.jalnetix.sdk.common.mtproto.crypto.cipher;

import io.jalnetix.sdk.common.mtproto.crypto.primitives.block.BlockCipher;

import org.bouncycastle.crypto.ExtendedDigest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.Arrays;

import java.io.IOException;

/**
 * One encryption layer of a packet: CBC with PKCS#7 padding under the block cipher, then an HMAC
 * (with the hash function and the MAC key) over sequence number, IV and ciphertext. The result is
 * the ciphertext followed by the MAC; decrypt checks the MAC before it decrypts.
 */
public class MTProtoCipher {

    private final BlockCipher cipher;
    /**
     * One HMac serves both encrypt and decrypt; computeMac ends each use with doFinal, which
     * resets it for the next call.
     */
    private final HMac mac;

    public MTProtoCipher(BlockCipher cipher, ExtendedDigest hash, byte[] macKey) {
        this.cipher = cipher;
        this.mac = new HMac(hash);
        this.mac.init(new KeyParameter(macKey));
    }

    /**
     * seq is the packet's 8-byte sequence number, iv one block of random bytes.
     */
    public byte[] encrypt(byte[] seq, byte[] iv, byte[] data) throws IOException {
        int blockSize = cipher.getBlockSize();
        checkIv(iv);
        // Always 1 to blockSize bytes: with 16-byte blocks, 20 bytes of data get 12 bytes of value
        // 12, and 32 bytes get a full extra block of value 16, so decrypt always finds padding to
        // strip.
        int padding = blockSize - data.length % blockSize;
        byte[] res = new byte[data.length + padding + mac.getMacSize()];
        System.arraycopy(data, 0, res, 0, data.length);
        for (int i = data.length; i < data.length + padding; i++) {
            res[i] = (byte) padding;
        }
        int length = data.length + padding;
        byte[] previous = iv;
        int previousOffset = 0;
        for (int offset = 0; offset < length; offset += blockSize) {
            for (int i = 0; i < blockSize; i++) {
                res[offset + i] ^= previous[previousOffset + i];
            }
            cipher.encryptBlock(res, offset, res, offset);
            // Each later block is chained to the ciphertext just written into res at this offset,
            // which is why previous switches from iv to res after the first block.
            previous = res;
            previousOffset = offset;
        }
        // The MAC covers only the ciphertext (length bytes) and is written into the last
        // getMacSize bytes of res.
        computeMac(seq, iv, res, length, res, length);
        return res;
    }

    /**
     * Throws IOException if the data is not ciphertext and MAC of this key, sequence number and
     * IV.
     */
    public byte[] decrypt(byte[] seq, byte[] iv, byte[] data) throws IOException {
        int blockSize = cipher.getBlockSize();
        checkIv(iv);
        int length = data.length - mac.getMacSize();
        // Also catches input shorter than the MAC, where length turns negative; at least one
        // padded block must remain.
        if (length < blockSize || length % blockSize != 0) {
            throw new IOException("Wrong encrypted length " + data.length);
        }
        byte[] expected = new byte[mac.getMacSize()];
        computeMac(seq, iv, data, length, expected, 0);
        // The MAC is compared in constant time before any block is decrypted, so altered input
        // never reaches the padding checks.
        if (!Arrays.constantTimeAreEqual(expected.length, expected, 0, data, length)) {
            throw new IOException("Wrong MAC");
        }
        byte[] plain = new byte[length];
        for (int offset = 0; offset < length; offset += blockSize) {
            cipher.decryptBlock(data, offset, plain, offset);
            // Decryption writes into the separate array plain, so the previous ciphertext block is
            // still intact in data.
            byte[] previous = offset == 0 ? iv : data;
            int previousOffset = offset == 0 ? 0 : offset - blockSize;
            for (int i = 0; i < blockSize; i++) {
                plain[offset + i] ^= previous[previousOffset + i];
            }
        }
        int padding = plain[length - 1] & 0xFF;
        if (padding < 1 || padding > blockSize) {
            throw new IOException("Wrong padding");
        }
        for (int i = length - padding; i < length; i++) {
            if ((plain[i] & 0xFF) != padding) {
                throw new IOException("Wrong padding");
            }
        }
        return java.util.Arrays.copyOf(plain, length - padding);
    }

    private void checkIv(byte[] iv) throws IOException {
        if (iv.length != cipher.getBlockSize()) {
            throw new IOException("Wrong IV length " + iv.length);
        }
    }

    private void computeMac(byte[] seq, byte[] iv, byte[] data, int length, byte[] out, int outOffset) {
        mac.update(seq, 0, seq.length);
        mac.update(iv, 0, iv.length);
        mac.update(data, 0, length);
        mac.doFinal(out, outOffset);
    }
}
