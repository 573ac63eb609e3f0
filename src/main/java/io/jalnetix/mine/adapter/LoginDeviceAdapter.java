/*
 * For each device row, the label's click handler is either cleared (current device) or set to pass
 * that row's Devices to the listener; nothing else in the row is bound here.
 */
package io.jalnetix.mine.adapter;

import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.databinding.AbstractDeviceBinding;
import io.jalnetix.sdk.api.data.auth.Devices;

/**
 * Trusted devices of the account. The label of a device other than the current one reads "log
 * out" and hands its device to the OnLoginOutClickListener; the current device's label does
 * nothing.
 */
public class LoginDeviceAdapter extends BindingRecyclerViewAdapter<Devices> {

    private OnLoginOutClickListener onLoginOutClickListener;

    public interface OnLoginOutClickListener {
        void onLoginOutClick(Devices devices);
    }

    public LoginDeviceAdapter(ItemDataBinder<Devices> itemDataBinder) {
        super(itemDataBinder);
    }

    @Override
    public void onBindViewHolder(BindingRecyclerViewAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (!(holder.binding instanceof AbstractDeviceBinding)) {
            return;
        }
        final Devices devices = getItem(position);
        AbstractDeviceBinding binding = (AbstractDeviceBinding) holder.binding;
        if (devices.isCurrentDevice()) {
            // Views are recycled, so without this a holder that earlier showed another device
            // would keep that device's log-out handler on the current device's label.
            binding.currentDeviceText.setOnClickListener(null);
            return;
        }
        // The listener is read at click time, so one set after binding still gets the click.
        binding.currentDeviceText.setOnClickListener(v -> {
            if (onLoginOutClickListener != null) {
                onLoginOutClickListener.onLoginOutClick(devices);
            }
        });
    }

    public void setOnLoginOutClickListener(OnLoginOutClickListener onLoginOutClickListener) {
        this.onLoginOutClickListener = onLoginOutClickListener;
    }
}
