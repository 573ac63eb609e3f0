/*
 * Static helpers that bind one Devices entry to list-row views and find a device's position in a
 * list. The icon comes from the device type, the name carries an offline marker, and the status
 * label and colour depend on whether it is the current device. Each call reads only the given
 * device, list and context.
 */
package io.jalnetix.mine.message;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.jalnetix.R;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.api.data.auth.Devices;

import java.util.List;

public class DeviceBinder {

    /**
     * A null device, or a type other than the four listed, leaves the image as it was.
     */
    public static void setDeviceIcon(final ImageView iv, final Devices device) {
        if (device == null) {
            return;
        }
        switch (device.getDeviceType()) {
            case IOS_APP:
                iv.setImageResource(R.drawable.login_device_type_ios);
                break;
            case ANDROID_APP:
                iv.setImageResource(R.drawable.login_device_type_android);
                break;
            case DESKTOP_APP:
                iv.setImageResource(R.drawable.login_device_type_pc);
                break;
            case WEB_APP:
                iv.setImageResource(R.drawable.login_device_type_web);
                break;
        }
    }

    public static void setDeviceName(final TextView tv, final Devices device, final Context context) {
        // Falls back to the brand when the device name has no text; offline devices show that name
        // inside the offline string resource.
        final String deviceName = StringUtils.hasText(device.getDeviceName()) ? device.getDeviceName() : device.getBrand();

        if (!device.isOnline()) {
            tv.setText(context.getString(R.string.login_device_manager_offline_device_with_name, deviceName));
        } else {
            tv.setText(deviceName);
        }
    }

    /**
     * The current device gets its label in the hint colour; every other device gets the logout
     * label in green.
     */
    public static void setCurrentDeviceStatus(final TextView tv, final Devices device, final Context context) {
        if (device.isCurrentDevice()) {
            tv.setTextColor(ContextCompat.getColor(context, R.color.default_hint_text_color));
            tv.setText(context.getString(R.string.login_device_manager_current_device));
        } else {
            tv.setTextColor(ContextCompat.getColor(context, R.color.default_green_color));
            tv.setText(context.getString(R.string.login_device_manager_login_out_device));
        }
    }

    /**
     * Returns the index of the first device whose id equals deviceId, or -1 when UserPeerUtils
     * reports the list empty or nothing matches; deviceId itself must not be null, since equals is
     * called on it.
     */
    public static int indexOfDevice(final String deviceId, final List<Devices> deviceList) {
        int index = -1;
        if (UserPeerUtils.isListEmpty(deviceList)) {
            return index;
        }

        for (int i = 0, size = deviceList.size(); i < size; i++) {
            if (deviceId.equals(deviceList.get(i).getDeviceId())) {
                index = i;
                break;
            }
        }

        return index;
    }
}
