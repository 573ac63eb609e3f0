/*
 * Reads string values from Android resources by hashed key. The key's UTF-8 bytes are hashed with
 * SHA-256, passed through c.a, prefixed with agc_ and resolved as a string resource in the package
 * given to the constructor. A hashing failure, a missing resource id or a missing resource each
 * yields the caller's default value.
 */
package com.huawei.agconnect.a.a;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class f implements b_2 {
    private final Context a;
    private final String b;

    f(Context context, String packageName) {
        this.a = context;
        this.b = packageName;
    }

    // resource name is "agc_" followed by the encoded SHA-256 digest of the key
    private static String a(String key) {
        String encodedKey;
        try {
            encodedKey = c.a(a(key.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException exception) {
            // An empty name makes the public lookup return its default without touching resources.
            return "";
        }
        return "agc_" + encodedKey;
    }

    private static byte[] a(byte[] bytes) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA-256").digest(bytes);
    }

    @Override
    public String a(String key, String defaultValue) {
        String resourceName = a(key);
        if (TextUtils.isEmpty(resourceName)) {
            return defaultValue;
        }

        int identifier = a.getResources().getIdentifier(resourceName, "string", b);
        // getIdentifier returns 0 when package b has no string resource with that name.
        if (identifier == 0) {
            return defaultValue;
        }

        try {
            return a.getResources().getString(identifier);
        } catch (Resources.NotFoundException exception) {
            return defaultValue;
        }
    }
}
