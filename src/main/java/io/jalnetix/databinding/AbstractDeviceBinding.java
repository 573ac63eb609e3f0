/*
 * Base for one device row, holding its surrounding layout, icon, name, OS and current-device
 * views, plus the Devices record a concrete binding renders into them.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.sdk.api.data.auth.Devices;

public abstract class AbstractDeviceBinding extends BaseViewDataBinding {

    // views
    public final ImageView deviceIcon;
    public final TextView deviceNameText;
    public final TextView currentDeviceText;
    public final RelativeLayout rootLayout;
    public final TextView osText;
    protected Devices devices;

    /**
     * Views arrive as layout, OS, icon, name, current-device, so a subclass must cast its mapped
     * bindings into exactly this order.
     */
    protected AbstractDeviceBinding(Object bindingComponent, View root, int localFieldCount
            , RelativeLayout rootLayout, TextView osText, ImageView deviceIcon, TextView deviceNameText, TextView currentDeviceText) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.osText = osText;
        this.deviceIcon = deviceIcon;
        this.deviceNameText = deviceNameText;
        this.currentDeviceText = currentDeviceText;
    }
}
