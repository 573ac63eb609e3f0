/*
 * Four-value enum listing the START, SUCCESS, ERROR and END notification stages.
 */
package io.jalnetix.sdk.core.mtproto.data;

public enum SyncStateNotification {
    START,
    SUCCESS,
    ERROR,
    END
}
