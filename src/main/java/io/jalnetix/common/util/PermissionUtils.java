package io.jalnetix.common.util;

import android.Manifest;

/**
 * The runtime permissions the app asks for, in the order it asks.
 */
public class PermissionUtils {

    public static final String[] PERMISSIONS_GROUP_SORT = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
}
