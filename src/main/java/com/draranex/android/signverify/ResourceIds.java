/*
 * Holds integer string resource ids. The three verify_sign_error ids supply the title, message and
 * button text of the failure dialog in SignVerifier.verify.
 */
package com.draranex.android.signverify;

public final class ResourceIds {

    public static final class StringIds {
        public static final int app_name = 0x7f0f0062;

        public static final int verify_sign_error_button = 0x7f0f06ba;
        public static final int verify_sign_error_msg = 0x7f0f06bb;
        public static final int verify_sign_error_title = 0x7f0f06bc;
    }
}
