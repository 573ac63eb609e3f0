/*
 * Static X25519 and Ed25519 helpers over BouncyCastle for the auth key exchange: generateKeyPair
 * turns a random seed into the client's key pair, computeSharedSecret combines that private key
 * with the server key, and verifySignature checks data the server signed. Each call builds its own
 * BouncyCastle objects, so the methods keep no state between calls.
 */
package io.jalnetix.sdk.common.mtproto.crypto;

import org.bouncycastle.crypto.agreement.X25519Agreement;
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters;
import org.bouncycastle.crypto.params.X25519PrivateKeyParameters;
import org.bouncycastle.crypto.params.X25519PublicKeyParameters;
import org.bouncycastle.crypto.signers.Ed25519Signer;

/**
 * The key agreement and the server's signature check of the auth key exchange. A server's trusted
 * key is 64 bytes: its X25519 public key (bytes 0-31), which the client agrees a secret with,
 * then its Ed25519 public key (bytes 32-63), which its signatures are checked with.
 */
public final class DhUtil {

    private DhUtil() {
    }

    /**
     * The X25519 key pair whose private key is the 32-byte seed.
     */
    public static DhKeyPair generateKeyPair(byte[] seed) {
        // Reads exactly 32 bytes of seed from offset 0; a shorter seed throws, and extra bytes are
        // ignored.
        X25519PrivateKeyParameters privateKey = new X25519PrivateKeyParameters(seed, 0);
        return new DhKeyPair(privateKey.getEncoded(), privateKey.generatePublicKey().getEncoded());
    }

    /**
     * The 32-byte X25519 secret of the own private key and the X25519 part of the server key.
     */
    public static byte[] computeSharedSecret(byte[] privateKey, byte[] serverKey) {
        X25519Agreement agreement = new X25519Agreement();
        agreement.init(new X25519PrivateKeyParameters(privateKey, 0));
        byte[] res = new byte[agreement.getAgreementSize()];
        // Only bytes 0-31 of serverKey are read here, so the full 64-byte trusted key can be
        // passed as is.
        agreement.calculateAgreement(new X25519PublicKeyParameters(serverKey, 0), res, 0);
        return res;
    }

    /**
     * True if signature is the Ed25519 signature of message by the Ed25519 part of the server
     * key.
     */
    public static boolean verifySignature(byte[] serverKey, byte[] message, byte[] signature) {
        Ed25519Signer signer = new Ed25519Signer();
        // Offset KEY_SIZE (32) skips the X25519 half, so the Ed25519 key comes from bytes 32-63.
        signer.init(false, new Ed25519PublicKeyParameters(serverKey, X25519PublicKeyParameters.KEY_SIZE));
        signer.update(message, 0, message.length);
        return signer.verifySignature(signature);
    }
}
