/*
 * Binds one device row from a Devices record set through setDevices or setVariable id 13. Setting
 * marks bit 0x1 and invalidateAll marks 0x2. executeBindings snapshots and clears both bits, reads
 * the OS and the current-device flag, and picks a background drawable from that flag. It then
 * hands the views and the record to DeviceBinder helpers for the icon, the name and the
 * current-device status. Every view is redrawn together whenever either bit is set.
 */
package io.jalnetix.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import io.jalnetix.R;
import io.jalnetix.mine.message.DeviceBinder;
import io.jalnetix.sdk.api.data.auth.Devices;

public class DeviceItemBinding extends AbstractDeviceBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The RelativeLayout is the only view found by ID, into slot 5, while slots 1 to 4 are the
        // icon, name, OS and current-device views per the constructor's casts.
        sViewsWithIds.put(R.id.loginDetailRL, 5);
    }

    // views
    private final CardView cardRoot;
    private long mDirtyFlags = -1L;

    public DeviceItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DeviceItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base order of layout, OS, icon, name and current-device, hence
        // slots 5, 3, 1, 2 and 4.
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[5], (TextView) bindings[3], (ImageView) bindings[1]
                , (TextView) bindings[2], (TextView) bindings[4]);

        this.osText.setTag(null);
        this.deviceIcon.setTag(null);
        this.deviceNameText.setTag(null);
        this.currentDeviceText.setTag(null);

        this.cardRoot = (CardView) bindings[0];
        this.cardRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (13 == variableId) {
            setDevices((Devices) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDevices(Devices Devices) {
        this.devices = Devices;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        // requestRebind defers drawing, and hasPendingBindings reports true until executeBindings
        // clears the bits.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String devicesOs = null;
        boolean devicesIsCurrentDevice = false;
        Devices devices = this.devices;
        Drawable currentDeviceTextGetBackground = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null record leaves the OS null and isCurrentDevice false, so the OS text is
            // cleared and the non-current background is chosen.
            if (devices != null) {
                // read Devices.os
                devicesOs = devices.getOs();
                // read Devices.currentDevice
                devicesIsCurrentDevice = devices.isCurrentDevice();
            }

            if ((dirtyFlags & 0x3L) != 0) {
                if (devicesIsCurrentDevice) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // read (Devices.isCurrentDevice()) ? @drawable/btn_bg_default_un_pressed_shape : @drawable/date_picker_button_pressed_selector
            currentDeviceTextGetBackground = ((devicesIsCurrentDevice) ? (getDrawableFromResource(currentDeviceText, R.drawable.btn_bg_default_un_pressed_shape)) : (getDrawableFromResource(currentDeviceText, R.drawable.date_picker_button_pressed_selector)));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.osText, devicesOs);
            // The helpers receive the record unchanged, possibly null.
            DeviceBinder.setDeviceIcon(this.deviceIcon, devices);
            DeviceBinder.setDeviceName(this.deviceNameText, devices, getRoot().getContext());
            // Example: isCurrentDevice() true selects btn_bg_default_un_pressed_shape, while false
            // or a null record selects date_picker_button_pressed_selector, and both are resolved
            // through currentDeviceText.
            ViewBindingAdapter.setBackground(this.currentDeviceText, currentDeviceTextGetBackground);
            // The background is set before this helper runs, so any change the helper makes to the
            // view is applied last.
            DeviceBinder.setCurrentDeviceStatus(this.currentDeviceText, devices, getRoot().getContext());
        }
    }

}
