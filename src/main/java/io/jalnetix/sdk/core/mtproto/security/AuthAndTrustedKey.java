/*
 * Pairs an AuthKey with a TrustedKey in a holder whose fields are set only by the constructors;
 * both constructors put the shared NULL instances in place of missing keys, so getAuthKey and
 * getTrustedKey never return null.
 */
package io.jalnetix.sdk.core.mtproto.security;

public final class AuthAndTrustedKey {

    private AuthKey authKey;

    private TrustedKey trustedKey;

    public AuthAndTrustedKey() {
        this.authKey = AuthKey.NULL;
        this.trustedKey = TrustedKey.NULL;
    }

    /**
     * A null argument falls back to its matching NULL constant on its own, so one key can be set
     * while the other stays NULL.
     */
    public AuthAndTrustedKey(AuthKey authKey, TrustedKey trustedKey) {
        if (authKey == null) {
            this.authKey = AuthKey.NULL;
        } else {
            this.authKey = authKey;
        }
        if (trustedKey == null) {
            this.trustedKey = TrustedKey.NULL;
        } else {
            this.trustedKey = trustedKey;
        }
    }

    public AuthKey getAuthKey() {
        return this.authKey;
    }

    public TrustedKey getTrustedKey() {
        return this.trustedKey;
    }

    @Override
    public String toString() {
        return "AuthAndTrustedKey{" +
                "authKey=" + authKey +
                ", trustedKey=" + trustedKey +
                '}';
    }
}
