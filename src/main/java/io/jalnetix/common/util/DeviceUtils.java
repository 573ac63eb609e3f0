/*
 * Builds a device identifier by joining up to four values with "|": the telephony device id, the
 * secure-settings ANDROID_ID, the build serial, and a UUID derived from build properties and the
 * serial. Each reader catches its own exceptions and writes the fixed DEFAULT text, or a UUID
 * built from DEFAULT's hash, so one failing source does not stop the others. getDeviceId takes its
 * Context from MainApplication.getInstance() and logs all four parts before returning.
 */
package io.jalnetix.common.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import io.jalnetix.MainApplication;
import io.jalnetix.sdk.core.log.Logger2;

import java.util.UUID;

class DeviceUtils {
    private final static String TAG = "DeviceUtils";

    /**
     * Written in place of a value whose read threw; it is non-empty, so it still ends up in the
     * joined id.
     */
    private final static String DEFAULT = "DefaultValue";

    /**
     * Parts are appended in a fixed order, each followed by "|" except the last (uuId), e.g. IMEI
     * "A", null androidId, serial "S", uuid "U" gives "A|S|U"; a null or empty IMEI or androidId
     * is skipped along with its separator.
     */
    static String getDeviceId() {
        Context context = MainApplication.getInstance().getBaseContext();
        StringBuilder stringBuilder = new StringBuilder();

        String deviceImei = getDeviceIMEI(context);
        String androidId = getAndroidId(context);
        String serial = getDeviceSerial();
        // UUID.toString is 36 characters with four dashes; stripping them leaves the 32 hex
        // digits.
        String uuId = getDeviceUUID().replaceAll("-","");

        if (deviceImei != null && deviceImei.length()>0) {
            stringBuilder.append(deviceImei);
            stringBuilder.append("|");
        }

        if (androidId != null && androidId.length()>0) {
            stringBuilder.append(androidId);
            stringBuilder.append("|");
        }

        if (serial.length()>0) {
            stringBuilder.append(serial);
            stringBuilder.append("|");
        }

        if (uuId.length()>0) {
            stringBuilder.append(uuId);
        }


        Logger2.info(TAG, String.format("deviceImei = %s , androidId = %s , serial = %s , uuId = %s"
                , deviceImei, androidId, serial, uuId));

        // Only an empty builder reaches the random branch, whose result differs on every call,
        // unlike the deterministic path above.
        if (stringBuilder.length() > 0) {
            return stringBuilder.toString();
        } else {
            UUID uuid = UUID.randomUUID();
            return uuid.toString().replace("-", "");
        }
    }

    // 获取设备IMEI
    private static String getDeviceIMEI(Context context) {
        String deviceId;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception here, such as a SecurityException when phone-state permission is
            // missing, leads to DEFAULT; a null return is passed through and skipped by
            // getDeviceId.
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {
            deviceId = DEFAULT;
            Logger2.error(TAG, "获取设备 imei 时出现错误。");
        }
        return deviceId;
    }

    // 获取设备androidId
    private static String getAndroidId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        } catch (Exception e) {
            androidId = DEFAULT;
            Logger2.error(TAG, "获取设备 AndroidId 时出现错误。");
        }
        return androidId;
    }

    /**
     * Uses Build.getSerial() from API 26 (O) and the Build.SERIAL field below that; because serial
     * starts as DEFAULT, a thrown exception leaves DEFAULT as the result.
     */
    private static String getDeviceSerial() {

        String serial = DEFAULT;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }

        } catch (Exception e) {

            Logger2.error(TAG, "获取设备 getDeviceSerial 时出现错误。");
        }
        return serial;
    }

    //获取设备uuId
    private static String getDeviceUUID() {
        // Fixed "35" prefix followed by one digit per field, each field's length modulo 10, for 13
        // fields and 15 characters in total; e.g. a BRAND of length 6 contributes "6".
        String dev = "35" +
                Build.BOARD.length()%10 +
                Build.BRAND.length()%10 +
                Build.CPU_ABI.length()%10 +
                Build.DEVICE.length()%10 +
                Build.DISPLAY.length()%10 +
                Build.HOST.length()%10 +
                Build.ID.length()%10 +
                Build.MANUFACTURER.length()%10 +
                Build.MODEL.length()%10 +
                Build.PRODUCT.length()%10 +
                Build.TAGS.length()%10 +
                Build.TYPE.length()%10 +
                Build.USER.length()%10 ;
        String serial = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }
            // The two 32-bit hashCodes are widened to long for the UUID's high and low halves, so
            // identical build properties and serial yield the same UUID on every call.
            return new UUID(dev.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {

            Logger2.error(TAG, "获取设备 getDeviceSerial 时出现错误。");
            // Reached when reading the serial throws or when serial is null, because
            // serial.hashCode() then throws; DEFAULT's hash replaces the serial half.
            return new UUID(dev.hashCode(), DEFAULT.hashCode()).toString();
        }
    }
}
