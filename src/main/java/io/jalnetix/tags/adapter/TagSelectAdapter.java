/*
 * Binds rows of a tag selection list in which NORMAL_TAG_TITLE rows get only the base binding.
 * Other rows get their label from a formatted string, and the add icon is shown only while
 * editMode is true. setEditMode stores the flag and asks every row to rebind with a "modeChange"
 * payload. The payload overload then only updates icon visibility and its click handler. Both
 * click paths forward the tag to the same OnAddTagClickListener.
 */
package io.jalnetix.tags.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.jalnetix.R;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.tags.message.MessageTagBean;
import io.jalnetix.tags.message.TagType;

import java.util.List;

public class TagSelectAdapter extends BindingRecyclerViewAdapter<MessageTagBean> {

    /**
     * Read during every bind, so a change must go through setEditMode for rows already on screen
     * to refresh.
     */
    private boolean editMode;
    private OnAddTagClickListener clickListener;

    public interface OnAddTagClickListener {
        void onClickAddTagItem(MessageTagBean tag);
    }

    public TagSelectAdapter(ItemDataBinder<MessageTagBean> itemDataBinding) {
        super(itemDataBinding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final MessageTagBean item = getItem(position);
        if (item.getType() == TagType.NORMAL_TAG_TITLE) {
            return;
        }
        final ImageView iv = holder.itemView.findViewById(R.id.tagsAddTagIV);
        final TextView tv = holder.itemView.findViewById(R.id.tagsItemTV);
        // The tag name is inserted into the tags_message_tag_list_tag_name format string.
        tv.setText(context.getString(R.string.tags_message_tag_list_tag_name, item.getTagName()));
        // Rows whose layout has no tagsAddTagIV get the label only.
        if (iv == null) {
            return;
        }
        // GONE rather than INVISIBLE, so the icon takes no space outside edit mode.
        if (editMode) {
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);
        }
        iv.setOnClickListener(v -> onAddTagClicked(item, v));
    }

    private void onAddTagClicked(MessageTagBean tag, View view) {
        if (clickListener == null) {
            return;
        }
        clickListener.onClickAddTagItem(tag);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position, List<Object> payloads) {
        super.onBindViewHolder(viewHolder, position, payloads);
        final MessageTagBean item = getItem(position);
        if (item.getType() == TagType.NORMAL_TAG_TITLE) {
            return;
        }
        // Unlike the full bind, this path leaves the label text unchanged.
        final ImageView iv = viewHolder.itemView.findViewById(R.id.tagsAddTagIV);
        if (iv == null) {
            return;
        }
        if (editMode) {
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);
        }
        iv.setOnClickListener(v -> onTagClicked(item, v));
    }

    private void onTagClicked(MessageTagBean tag, View view) {
        if (clickListener == null) {
            return;
        }
        clickListener.onClickAddTagItem(tag);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Covers every row: with 5 items, positions 0 to 4 rebind with the payload through the
        // three-argument onBindViewHolder.
        notifyItemRangeChanged(0, getItemCount(), "modeChange");
    }

    /**
     * With a null listener, icon clicks do nothing.
     */
    public void setClickListener(OnAddTagClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
