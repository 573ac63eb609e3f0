/*
 * Factory methods for the cipher and hash primitives: AES block ciphers built on BouncyCastle
 * engines, SHA-256 digests, and a one-shot SHA-256 plus a hex text form. Each call builds new
 * instances, so no digest or engine state is shared between callers.
 */
package io.jalnetix.sdk.common.mtproto.crypto;

import io.jalnetix.sdk.common.mtproto.crypto.primitives.block.BlockCipher;
import io.jalnetix.sdk.common.mtproto.crypto.primitives.block.EngineBlockCipher;

import org.bouncycastle.crypto.ExtendedDigest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.util.encoders.Hex;

/**
 * The "US" primitives (AES-256, SHA-256) and the hash and text form of the device hash.
 */
public final class ByteCodec {

    private ByteCodec() {
    }

    /**
     * AES with a 32-byte key.
     */
    public static BlockCipher createBlockCipher(byte[] key) {
        // Each call builds two new engines for the wrapper, so ciphers made from different keys
        // never share an engine.
        return new EngineBlockCipher(AESEngine.newInstance(), AESEngine.newInstance(), key);
    }

    public static ExtendedDigest createHashFunction() {
        return new SHA256Digest();
    }

    /**
     * SHA-256 of the data.
     */
    public static byte[] digest(byte[] data) {
        SHA256Digest digest = new SHA256Digest();
        digest.update(data, 0, data.length);
        // Sized by the digest itself, which is 32 bytes for SHA-256.
        byte[] res = new byte[digest.getDigestSize()];
        digest.doFinal(res, 0);
        return res;
    }

    /**
     * Lower-case hex.
     */
    public static String encodeToString(byte[] data) {
        // Gives the same lower-case form as ByteUtils.toHex for non-null input.
        return Hex.toHexString(data);
    }
}
