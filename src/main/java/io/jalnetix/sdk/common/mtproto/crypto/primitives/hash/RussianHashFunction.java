/*
 * Wraps the BouncyCastle 256-bit Streebog digest as an ExtendedDigest by passing every call
 * straight through, so it can serve as the hash of MTProtoCipher's HMAC.
 */
package io.jalnetix.sdk.common.mtproto.crypto.primitives.hash;

import org.bouncycastle.crypto.ExtendedDigest;
import org.bouncycastle.crypto.digests.GOST3411_2012_256Digest;

/**
 * GOST R 34.11-2012 "Streebog" with a 256-bit result.
 */
public class RussianHashFunction implements ExtendedDigest {

    private final GOST3411_2012_256Digest digest = new GOST3411_2012_256Digest();

    @Override
    public String getAlgorithmName() {
        return digest.getAlgorithmName();
    }

    @Override
    public int getDigestSize() {
        return digest.getDigestSize();
    }

    @Override
    public int getByteLength() {
        // HMac pads and hashes its key by this internal block length, not by the 32-byte output
        // size.
        return digest.getByteLength();
    }

    @Override
    public void update(byte in) {
        digest.update(in);
    }

    @Override
    public void update(byte[] in, int inOff, int len) {
        digest.update(in, inOff, len);
    }

    @Override
    public int doFinal(byte[] out, int outOff) {
        // Returns the number of bytes written, and leaves the digest reset for the next message.
        return digest.doFinal(out, outOff);
    }

    @Override
    public void reset() {
        digest.reset();
    }
}
