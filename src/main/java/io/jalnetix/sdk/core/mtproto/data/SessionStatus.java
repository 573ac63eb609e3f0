/*
 * Two-value enum distinguishing CREATED and DROPPED session states.
 */
package io.jalnetix.sdk.core.mtproto.data;

public enum SessionStatus {
    CREATED,
    DROPPED
}
