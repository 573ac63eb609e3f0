/*
 * Local mirror of the API app-type enum. fromApi copies each of the four known kinds by name and
 * collapses everything else into UNSUPPORTED_VALUE, so its result is never null.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.data.ApiAppType;

public enum AppType {
    ANDROID_APP,
    DESKTOP_APP,
    IOS_APP,
    WEB_APP,
    UNSUPPORTED_VALUE;
    /**
     * Any API constant not listed here, and null, map to UNSUPPORTED_VALUE rather than throwing.
     */
    public static AppType fromApi(ApiAppType appType) {
        if (appType == null) {
            return UNSUPPORTED_VALUE;
        }
        switch (appType) {
            case ANDROID_APP:
                return ANDROID_APP;
            case DESKTOP_APP:
                return DESKTOP_APP;
            case IOS_APP:
                return IOS_APP;
            case WEB_APP:
                return WEB_APP;
            default:
                return UNSUPPORTED_VALUE;
        }
    }
}
