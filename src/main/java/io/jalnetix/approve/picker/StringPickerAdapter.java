/*
 * Adds no behaviour to the base binding adapter: both overrides only delegate to super, so string
 * items are bound exactly as the binder defines.
 */
package io.jalnetix.approve.picker;

import android.view.ViewGroup;

import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;

public class StringPickerAdapter extends BindingRecyclerViewAdapter<String>{
    public StringPickerAdapter(ItemDataBinder<String> binder) {
        super(binder);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }
}
