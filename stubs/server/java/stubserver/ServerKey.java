// Part of the stand-in for the app's server (see StubServer): its long-term key, the "trusted key" the client
// downloads in the auth key exchange. Its data is the X25519 public key (bytes 0-31) and the Ed25519 public key
// (bytes 32-63), as the client's DhUtil reads it; the private keys come from seed.json.
package stubserver;

import io.jalnetix.sdk.common.mtproto.crypto.DhUtil;

import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters;
import org.bouncycastle.crypto.signers.Ed25519Signer;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.encoders.Hex;

final class ServerKey {

    final long id;
    final byte[] keyData;
    private final byte[] x25519PrivateKey;
    private final Ed25519PrivateKeyParameters ed25519PrivateKey;

    ServerKey(Store.ServerKeySeed seed) {
        id = seed.id;
        x25519PrivateKey = Hex.decode(seed.x25519PrivateKey);
        ed25519PrivateKey = new Ed25519PrivateKeyParameters(Hex.decode(seed.ed25519PrivateKey), 0);
        keyData = Arrays.concatenate(DhUtil.generateKeyPair(x25519PrivateKey).getPublicKey(),
                ed25519PrivateKey.generatePublicKey().getEncoded());
    }

    /**
     * The secret shared with the owner of the client's X25519 public key.
     */
    byte[] sharedSecret(byte[] clientPublicKey) {
        return DhUtil.computeSharedSecret(x25519PrivateKey, clientPublicKey);
    }

    /**
     * The Ed25519 signature that DhUtil.verifySignature checks against keyData.
     */
    byte[] sign(byte[] message) {
        Ed25519Signer signer = new Ed25519Signer();
        signer.init(true, ed25519PrivateKey);
        signer.update(message, 0, message.length);
        return signer.generateSignature();
    }
}
