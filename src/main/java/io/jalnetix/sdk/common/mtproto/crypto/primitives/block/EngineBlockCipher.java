/*
 * Adapts a BouncyCastle block engine to BlockCipher by keeping two engine objects, each keyed once
 * at construction for one direction, so calls for single blocks never re-initialise an engine.
 */
package io.jalnetix.sdk.common.mtproto.crypto.primitives.block;

import org.bouncycastle.crypto.params.KeyParameter;

/**
 * A BouncyCastle block engine keyed once for each direction.
 */
public class EngineBlockCipher implements BlockCipher {

    private final org.bouncycastle.crypto.BlockCipher encryptor;
    private final org.bouncycastle.crypto.BlockCipher decryptor;

    /**
     * Takes two fresh instances of the same engine, one for each direction.
     */
    public EngineBlockCipher(org.bouncycastle.crypto.BlockCipher encryptor,
                             org.bouncycastle.crypto.BlockCipher decryptor, byte[] key) {
        this.encryptor = encryptor;
        this.decryptor = decryptor;
        // BouncyCastle fixes an engine's direction in init, so one instance would need re-keying
        // whenever the direction changes; the engine also rejects a key of the wrong length here.
        encryptor.init(true, new KeyParameter(key));
        decryptor.init(false, new KeyParameter(key));
    }

    @Override
    public int getBlockSize() {
        return encryptor.getBlockSize();
    }

    @Override
    public void encryptBlock(byte[] in, int inOffset, byte[] out, int outOffset) {
        encryptor.processBlock(in, inOffset, out, outOffset);
    }

    @Override
    public void decryptBlock(byte[] in, int inOffset, byte[] out, int outOffset) {
        decryptor.processBlock(in, inOffset, out, outOffset);
    }
}
