/*
 * Checks MTProtoCipher with two layers built from the client keys of one derived MTProtoKey. The
 * Russian layer encrypts first and the US layer wraps its output. Decryption peels the layers in
 * reverse order with the same sequence bytes and IVs and must give back the original packet.
 * Changing one bit of US-layer ciphertext must make decrypt throw IOException.
 */
package io.jalnetix.sdk.common.mtproto.crypto.cipher;

import io.jalnetix.sdk.common.mtproto.crypto.ByteCodec;
import io.jalnetix.sdk.common.mtproto.crypto.CryptoFactory;
import io.jalnetix.sdk.common.mtproto.crypto.primitives.block.RussianBlockCipher;
import io.jalnetix.sdk.common.mtproto.crypto.primitives.hash.RussianHashFunction;
import io.jalnetix.sdk.core.mtproto.security.MTProtoKey;

import org.junit.Test;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

public class MTProtoCipherTest {

    /**
     * The same 8-byte sequence and the same 16-byte IV must be given to encrypt and decrypt, or
     * the two sides do not match.
     */
    private static final byte[] SEQ = {0, 0, 0, 0, 0, 0, 0, 5};
    private static final byte[] IV_RU = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV_US = "fedcba9876543210".getBytes(StandardCharsets.US_ASCII);

    private final MTProtoKey key = new MTProtoKey(CryptoFactory.create()
            .derive(new byte[32], "master secret", new byte[64], 256));

    // One side's packet layers, as IoHandler builds them: the Russian layer inside the US one.
    private MTProtoCipher russianLayer() {
        // Each call makes a new cipher, so the encrypting and decrypting ciphers share only the
        // key material.
        return new MTProtoCipher(new RussianBlockCipher(key.getClientRussianKey()), new RussianHashFunction(),
                key.getClientMacRussianKey());
    }

    private MTProtoCipher usLayer() {
        return new MTProtoCipher(ByteCodec.createBlockCipher(key.getClientKey()), ByteCodec.createHashFunction(),
                key.getClientMacKey());
    }

    @Test
    public void packetDecryptsToTheSameBytes() throws IOException {
        byte[] packet = "a proto message of 35 bytes, or so".getBytes(StandardCharsets.UTF_8);

        // Order matters: decrypting with the Russian layer first would not undo the US layer.
        byte[] encrypted = usLayer().encrypt(SEQ, IV_US, russianLayer().encrypt(SEQ, IV_RU, packet));
        byte[] decrypted = russianLayer().decrypt(SEQ, IV_RU, usLayer().decrypt(SEQ, IV_US, encrypted));

        assertArrayEquals(packet, decrypted);
    }

    @Test
    public void changedByteIsRejected() throws IOException {
        byte[] encrypted = usLayer().encrypt(SEQ, IV_US, new byte[40]);
        // Flips the low bit of byte 3. decrypt must reject the packet with IOException instead of
        // returning altered bytes.
        encrypted[3] ^= 1;

        assertThrows(IOException.class, () -> usLayer().decrypt(SEQ, IV_US, encrypted));
    }
}
