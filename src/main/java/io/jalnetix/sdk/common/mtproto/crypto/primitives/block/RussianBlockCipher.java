/*
 * Kuznyechik block cipher for MTProtoCipher; it creates two separate engines because
 * EngineBlockCipher keys one for each direction, and the key must be 32 bytes.
 */
package io.jalnetix.sdk.common.mtproto.crypto.primitives.block;

import org.bouncycastle.crypto.engines.GOST3412_2015Engine;

/**
 * GOST R 34.12-2015 "Kuznyechik": 128-bit blocks, 256-bit key.
 */
public class RussianBlockCipher extends EngineBlockCipher {

    public RussianBlockCipher(byte[] key) {
        super(new GOST3412_2015Engine(), new GOST3412_2015Engine(), key);
    }
}
