/*
 * Styles a year list so the row whose value equals the selected year is enlarged and green.
 * setSelectedYear stores the value and redraws every row. findPositionOf maps a year back to its
 * index so callers can scroll to it. That lookup uses a binary search that relies on the items
 * being in descending order.
 */
package io.jalnetix.approve.picker;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.jalnetix.R;
import io.jalnetix.approve.pickerutil.DatePickerUtils;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;

import java.util.List;

public class YearPickerAdapter extends BindingRecyclerViewAdapter<Integer> {

    private int selectedYear;

    public YearPickerAdapter(ItemDataBinder<Integer> binder) {
        super(binder);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        TextView monthTextView = holder.itemView.getRootView().findViewById(R.id.yearListItem);
        Integer year = getItem(position);
        // Matches by value, not position; the comparison unboxes the Integer, so a null item
        // throws. For items 5, 4, 3 and a selected year of 4, only the row at position 1 gets the
        // selected style.
        if (year == selectedYear) {
            applySelectedStyle(monthTextView);
        } else {
            applyUnselectedStyle(monthTextView);
        }
    }

    public void setSelectedYear(int selectedYear) {
        this.selectedYear = selectedYear;
        this.notifyDataSetChanged();
    }

    private void applySelectedStyle(TextView textView) {
        // The dimension resource is already converted to pixels, so COMPLEX_UNIT_PX keeps
        // setTextSize from scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.ten_sp));
        textView.setTextColor(ContextCompat.getColor(context, R.color.app_text_green_color));
    }

    private void applyUnselectedStyle(TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.seven_sp));
        textView.setTextColor(ContextCompat.getColor(context, R.color.default_text_black_color));
    }

    /**
     * Returns -1 when the year is absent or the item list is null. The result is only correct if
     * the items are sorted from largest to smallest.
     */
    public int findPositionOf(int year) {
        List<Integer> years = getItems();
        return DatePickerUtils.binarySearch(years, year);
    }
}
