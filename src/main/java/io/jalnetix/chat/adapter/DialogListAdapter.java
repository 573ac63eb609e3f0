/*
 * Binds conversation rows and adds two extras on top of the base data binding: a group title above
 * the first row of each group, and click hooks for the one-key-read label and the stick and
 * cancel-stick actions. The hooks read the listener fields at click time, so listeners may be set
 * before or after binding. refreshItem and getAttentionUnreadCount work on the data list, without
 * the header rows.
 */
package io.jalnetix.chat.adapter;

import android.view.View;

import io.jalnetix.chat.helper.DialogItemHelper;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.databinding.DialogItemBinding;
import io.jalnetix.sdk.api.common.util.DialogHelper;
import io.jalnetix.sdk.dao.dialog.model.Dialog;

/**
 * The conversation list. A row opens a group title when it is the first row or its group key
 * differs from the row above (DialogHelper.isGroupMismatch); the title's one-key-read label and
 * the slide actions (stick, cancel stick) are handed to the listeners set here.
 */
public class DialogListAdapter extends BindingRecyclerViewAdapter<Dialog> {

    private OneKeyReadListener oneKeyReadListener;

    private StickListener stickListener;

    public DialogListAdapter(ItemDataBinder<Dialog> itemDataBinder) {
        super(itemDataBinder);
    }

    @Override
    public void onBindViewHolder(BindingRecyclerViewAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (!(holder.binding instanceof DialogItemBinding)) {
            return;
        }
        DialogItemBinding binding = (DialogItemBinding) holder.binding;
        // Adapter positions include header rows, while realPosition indexes the data list;
        // refreshItem maps back by adding getHeadersCount.
        int realPosition = getRealPosition(position);
        Dialog dialog = getRealItem(realPosition);
        // The title is decided from the neighbour above, so refreshItem must be called for the
        // row below any insert, move or removal.
        if (realPosition == 0 || DialogHelper.isGroupMismatch(dialog, getRealItem(realPosition - 1))) {
            binding.groupTitleLayout.setVisibility(View.VISIBLE);
            // getGroupKeyTitle also receives the one-key-read view, so the helper can set up that
            // view for this group.
            binding.groupTitleView.setText(DialogItemHelper.getGroupKeyTitle(dialog, context, binding.oneKeyReadView));
            // Bound again on every bind, and the field is read when the label is clicked, so a
            // listener set later still takes effect.
            binding.oneKeyReadView.setOnClickListener(v -> {
                if (oneKeyReadListener != null) {
                    oneKeyReadListener.onOneKeyRead();
                }
            });
        } else {
            binding.groupTitleLayout.setVisibility(View.GONE);
        }
        // The binding shows the stick label for unsticky dialogs and the cancel label (badge view)
        // for sticky ones.
        binding.stickTextView.setOnClickListener(v -> {
            if (stickListener != null) {
                stickListener.onStick(dialog);
            }
        });
        binding.badgeTextView.setOnClickListener(v -> {
            if (stickListener != null) {
                stickListener.onCancelStick(dialog);
            }
        });
    }

    /**
     * Unread messages of the dialogs whose messages get attention; muted dialogs do not count.
     */
    public int getAttentionUnreadCount() {
        // Only dialogs with attention on add to the count. For example, an attention dialog with 3
        // unread and another dialog with 5 unread give 3.
        int count = 0;
        for (Dialog dialog : getItems()) {
            if (dialog.isMessageAttention()) {
                count += dialog.getUnreadCount();
            }
        }
        return count;
    }

    /**
     * Rebinds the row at a list index; an index outside the list, such as -1, is ignored.
     */
    public void refreshItem(int position) {
        // The index is a data index; adding getHeadersCount turns it into the adapter position
        // that is redrawn.
        if (position >= 0 && position < getRealItemCount()) {
            notifyItemChanged(position + getHeadersCount());
        }
    }

    public void setOneKeyReadListener(OneKeyReadListener oneKeyReadListener) {
        this.oneKeyReadListener = oneKeyReadListener;
    }

    public void setStickListener(StickListener stickListener) {
        this.stickListener = stickListener;
    }

    public interface OneKeyReadListener {
        void onOneKeyRead();
    }

    public interface StickListener {
        void onStick(Dialog dialog);

        void onCancelStick(Dialog dialog);
    }
}
