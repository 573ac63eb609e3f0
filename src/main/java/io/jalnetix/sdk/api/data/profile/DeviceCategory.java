/*
 * Four device categories; UNKNOWN comes first, at ordinal 0.
 */
package io.jalnetix.sdk.api.data.profile;

public enum DeviceCategory {
    UNKNOWN, DESKTOP, TABLET, MOBILE
}
