// Stand-in for an AGConnect-core internal type under its shrunk name (the SDK is not served): the encoder the SDK
// copy com.huawei.agconnect.a.a.f uses for resource names. Lowercase hex here (the real encoding is not known).
package com.huawei.agconnect.a.a;

final class c {

    static String a(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
