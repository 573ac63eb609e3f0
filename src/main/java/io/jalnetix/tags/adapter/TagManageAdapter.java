/*
 * Binds rows of a tag management list and wires each row's edit and delete text views to a
 * TagManageListener set through setListener. Rows of type ADD_TAG receive only the base binding
 * and get no click handlers. Clicks are dropped while no listener is set.
 */
package io.jalnetix.tags.adapter;

import android.view.View;
import android.widget.TextView;

import io.jalnetix.R;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.tags.message.MessageTagBean;
import io.jalnetix.tags.message.TagType;

public class TagManageAdapter extends BindingRecyclerViewAdapter<MessageTagBean> {

    private TagManageListener listener;

    public interface TagManageListener {
        void onEditTag(MessageTagBean tag);
        void onDeleteTag(MessageTagBean tag, int position);
    }

    public TagManageAdapter(ItemDataBinder<MessageTagBean> itemDataBinding) {
        super(itemDataBinding);
    }

    @Override
    public void onBindViewHolder(BindingRecyclerViewAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final MessageTagBean item = getItem(position);
        // Returning early means ADD_TAG rows never look up editTagsTV or deleteTagsTV.
        if (item.getType() == TagType.ADD_TAG) {
            return;
        }
        final TextView edit = holder.itemView.findViewById(R.id.editTagsTV);
        final TextView delete = holder.itemView.findViewById(R.id.deleteTagsTV);
        edit.setOnClickListener(v -> onEditClicked(item, v));
        // onDeleteTag receives the row's adapter position at click time.
        delete.setOnClickListener(v -> {
            // The position is read when the click happens rather than captured at bind time, so
            // removals made after binding do not shift it. It is -1 (RecyclerView.NO_POSITION)
            // while the row has no valid position, and such clicks are skipped.
            int current = holder.getAdapterPosition();
            if (current >= 0) {
                onDeleteClicked(item, current, v);
            }
        });
    }

    private void onEditClicked(MessageTagBean tag, View view) {
        if (listener == null) {
            return;
        }
        listener.onEditTag(tag);
    }

    private void onDeleteClicked(MessageTagBean tag, int position, View view) {
        if (listener == null) {
            return;
        }
        listener.onDeleteTag(tag, position);
    }

    /**
     * Passing null turns off both edit and delete callbacks.
     */
    public void setListener(TagManageListener listener) {
        this.listener = listener;
    }
}
