/*
 * Extends the binding adapter by styling each row's time text after the base binding runs. The row
 * shows the item's display text, bold in green when the item is a notice and normal in black
 * otherwise.
 */
package io.jalnetix.common.adapter;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.jalnetix.R;
import io.jalnetix.common.bean.AnteWrapDataBean;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;

public class AnteMemberDialogViewAdapter extends BindingRecyclerViewAdapter<AnteWrapDataBean> {

    public AnteMemberDialogViewAdapter(ItemDataBinder<AnteWrapDataBean> itemDataBinder) {
        super(itemDataBinder);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        TextView tv = (TextView) holder.itemView.findViewById(R.id.timeItem);
        AnteWrapDataBean tempData = getItem(position);
        // A null item keeps the base binding only, leaving the text as the recycled view had it.
        if (tempData == null) {
            return;
        }
        tv.setText(tempData.getShowText());
        // Both branches set typeface and colour because recycled views keep the previous row's
        // style.
        if (tempData.isNotice()) {
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv.setTextColor(ContextCompat.getColor(context, R.color.default_green_color));
        } else {
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv.setTextColor(ContextCompat.getColor(context, R.color.app_text_black_color));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }
}
