/*
 * Expands a secret into any number of key bytes by chaining HMAC-SHA256 blocks of 32 bytes and
 * cutting the last block to the requested length. Each call makes its own HMac, so a KeyDeriver
 * holds no state between calls.
 */
package io.jalnetix.sdk.common.mtproto.crypto.primitives.kdf;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

import java.nio.charset.StandardCharsets;

/**
 * The TLS 1.2 PRF with HMAC-SHA256 (RFC 5246, section 5): P_SHA256(secret, label + seed).
 */
public class KeyDeriver {

    /**
     * length bytes derived from the secret, the label (ASCII) and the seed.
     */
    public byte[] derive(byte[] secret, String label, byte[] seed, int length) {
        // Characters outside ASCII become '?' here, so labels should stay ASCII.
        byte[] labelBytes = label.getBytes(StandardCharsets.US_ASCII);
        byte[] labelSeed = new byte[labelBytes.length + seed.length];
        System.arraycopy(labelBytes, 0, labelSeed, 0, labelBytes.length);
        System.arraycopy(seed, 0, labelSeed, labelBytes.length, seed.length);

        HMac mac = new HMac(new SHA256Digest());
        mac.init(new KeyParameter(secret));
        byte[] a = labelSeed;
        byte[] block = new byte[mac.getMacSize()];
        byte[] res = new byte[length];
        int offset = 0;
        while (offset < length) {
            // A(i) = HMAC(secret, A(i-1)), A(0) = label + seed
            mac.update(a, 0, a.length);
            a = new byte[mac.getMacSize()];
            mac.doFinal(a, 0);
            // HMAC(secret, A(i) + label + seed)
            mac.update(a, 0, a.length);
            mac.update(labelSeed, 0, labelSeed.length);
            mac.doFinal(block, 0);
            // For length 40, the first pass copies 32 bytes and the second only the 8 still
            // needed; length 0 skips the loop and returns an empty array.
            int count = Math.min(block.length, length - offset);
            System.arraycopy(block, 0, res, offset, count);
            offset += count;
        }
        return res;
    }
}
