/*
 * A single trigger that starts a load for an integer file-type code.
 */
package io.jalnetix.chat.file;

public interface LoadCallback {
    void onResult(int type);
}
