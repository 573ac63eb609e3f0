/*
 * Keeps a flat list of group and file rows for an expandable file browser. The row type stored in
 * each item picks the layout, and the picMode flag picks between the file row and the photo grid
 * for non-group rows. The subclass binds the rows, while this class attaches the click handling.
 * Expanding and collapsing are left to the ExpandListener, which changes the list through addItems
 * and removeItems. Every change calls notifyDataSetChanged, so all rows rebind with their new
 * positions.
 */
package io.jalnetix.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.R;
import io.jalnetix.chat.viewholder.LocalFileChildViewHolder;
import io.jalnetix.chat.viewholder.LocalFileParentViewHolder;
import io.jalnetix.chat.viewholder.PicPictureViewHolder;
import io.jalnetix.common.adapter.AdvancedRecyclerViewAdapter;
import io.jalnetix.common.bean.RecentFileItem;

import java.util.List;

/**
 * Expandable list of local files: PARENT rows are groups, CHILD rows their files, or in picture
 * mode one photo grid per expanded group. Tapping a parent row asks the ExpandListener to expand
 * or collapse it; tapping a child row goes to the ItemClickListener. The subclass binds the rows.
 */
public abstract class LocalFileAdapter extends AdvancedRecyclerViewAdapter<RecentFileItem> {

    /**
     * The same list is passed to the base class; the edits below change it in place, while
     * setItems only replaces this field.
     */
    private List<RecentFileItem> items;

    private boolean picMode;

    private ExpandListener expandListener;

    private ItemClickListener itemClickListener;

    public LocalFileAdapter(Context context, List<RecentFileItem> items) {
        super(context, items);
        this.items = items;
    }

    public abstract void bindParentItem(RecyclerView.ViewHolder holder, int position, List<RecentFileItem> dataList);

    public abstract void bindChildItem(RecyclerView.ViewHolder holder, int position, List<RecentFileItem> dataList);

    @Override
    public int getItemCount() {
        // A null list shows no rows; other methods index items directly and need a list.
        return items == null ? 0 : items.size();
    }

    /**
     * The item's own type, RecentFileItem.PARENT or CHILD.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Group rows always use the parent layout. Any other type gets the picture layout when
        // picMode is on and the file layout when it is off.
        if (viewType == RecentFileItem.PARENT) {
            View view = inflater.inflate(R.layout.chat_local_file_parent_item, parent, false);
            return new LocalFileParentViewHolder(view, viewType, null, null, null);
        }
        // picMode is read only when holders are created, so it should be set before the rows are
        // first shown.
        if (picMode) {
            View view = inflater.inflate(R.layout.chat_local_file_picture_item, parent, false);
            return new PicPictureViewHolder(view, viewType, null, null, null);
        }
        View view = inflater.inflate(R.layout.chat_local_file_child_item, parent, false);
        return new LocalFileChildViewHolder(view, viewType, null, null, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read again from the item at bind time, so a row's handler follows its
        // current item.
        if (getItemViewType(position) == RecentFileItem.PARENT) {
            bindParentItem(holder, position, items);
            // The listener is replaced on every bind, so the row reports its current position.
            holder.itemView.setOnClickListener(v -> onParentClick(holder, position));
        } else {
            bindChildItem(holder, position, items);
            holder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    /**
     * Without a listener a group tap does nothing. This method never changes isExpand, so the
     * choice rests on the flag as the item holds it at tap time.
     */
    private void onParentClick(RecyclerView.ViewHolder holder, int position) {
        if (expandListener == null) {
            return;
        }
        RecentFileItem item = items.get(position);
        if (item.isExpand()) {
            expandListener.onCollapse(holder, position, item);
        } else {
            expandListener.onExpand(holder, position, item);
        }
    }

    public RecentFileItem getFileItem(int position) {
        return items.get(position);
    }

    public void setItems(List<RecentFileItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItem(RecentFileItem item, int position) {
        items.add(position, item);
        // Rows below the insert are rebound too, since each row's listener holds its position.
        notifyDataSetChanged();
    }

    public void addItems(List<RecentFileItem> list, int position) {
        // The new rows start at position and everything after it moves down. For example, three
        // children added at 3 fill indexes 3 to 5, and the old row 3 moves to 6.
        items.addAll(position, list);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Removes count rows starting at position.
     */
    public void removeItems(int position, int count) {
        // The same index is removed each time because the list closes up after each removal. For
        // example, position 3 with count 2 removes the old rows 3 and 4. Running past the end
        // throws IndexOutOfBoundsException.
        for (int i = 0; i < count; i++) {
            items.remove(position);
        }
        notifyDataSetChanged();
    }

    public void setPicMode(boolean picMode) {
        this.picMode = picMode;
    }

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ExpandListener {
        void onExpand(RecyclerView.ViewHolder holder, int position, RecentFileItem item);

        void onCollapse(RecyclerView.ViewHolder holder, int position, RecentFileItem item);
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
