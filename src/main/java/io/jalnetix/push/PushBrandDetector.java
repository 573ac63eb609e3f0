/*
 * Tells which vendor push service fits the device by comparing Build.MANUFACTURER and Build.BRAND
 * with fixed names, ignoring case; either field matching any of a vendor's names is enough.
 */
package io.jalnetix.push;

import android.os.Build;

/**
 * Tells which vendor push service the device has, from its manufacturer and brand.
 */
public class PushBrandDetector {

    public static boolean isHuawei() {
        return is("huawei") || is("honor");
    }

    public static boolean isMeizu() {
        return is("meizu");
    }

    public static boolean isXiaomi() {
        return is("xiaomi") || is("redmi");
    }

    /**
     * A device whose vendor has a push service the app registers with.
     */
    public static boolean isPushBrand() {
        return isHuawei() || isMeizu() || isXiaomi();
    }

    private static boolean is(String name) {
        // The literal is the receiver, so a null Build field gives false instead of throwing.
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }
}
