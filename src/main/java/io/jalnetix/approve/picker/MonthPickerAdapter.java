/*
 * Highlights one row of a month list by its adapter position. setSelectedPosition stores the index
 * and redraws every row. Each bind lets the base class fill the data and then restyles the month
 * text. Selection is by position, not by the Integer value.
 */
package io.jalnetix.approve.picker;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.jalnetix.R;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;

public class MonthPickerAdapter extends BindingRecyclerViewAdapter<Integer>{

    /**
     * Defaults to 0, so the first row shows as selected until setSelectedPosition is called.
     */
    private int selectedPosition;

    public MonthPickerAdapter(ItemDataBinder<Integer> binder) {
        super(binder);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Both branches below set the text colour and the background. Recycled rows can carry the
        // other style from an earlier bind, so each bind must overwrite it.
        TextView monthTextView = holder.itemView.getRootView().findViewById(R.id.monthItemTv);
        if (position == selectedPosition) {
            applySelectedStyle(monthTextView);
        } else {
            applyUnselectedStyle(monthTextView);
        }
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    private void applySelectedStyle(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, R.color.app_text_white_color));
        textView.setBackgroundResource(R.drawable.month_item_select_shape);
    }

    private void applyUnselectedStyle(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, R.color.default_text_black_color));
        textView.setBackgroundResource(R.drawable.month_item_un_select_shape);
    }
}
