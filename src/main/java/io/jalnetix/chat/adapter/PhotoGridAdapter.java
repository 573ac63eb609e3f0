/*
 * Adds a selection check box to the data-bound photo cells. The ticked state is read from, and
 * written to, the static list behind PhotoAlbumActivity.getSelectedFileBuckets, with AlbumUtils
 * used to find a bucket in it. Each accepted tick or untick is reported to both optional
 * listeners. A tick beyond the limit shows a toast and is reverted instead.
 */
package io.jalnetix.chat.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import io.jalnetix.R;
import io.jalnetix.chat.activity.PhotoAlbumActivity;
import io.jalnetix.chat.helper.AlbumUtils;
import io.jalnetix.common.bean.RecentFileItem;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.common.datebinding.ItemDataBinder;

/**
 * Photo cells with a check box. The selection is the shared one held by PhotoAlbumActivity, so a
 * photo ticked here is ticked on every album screen; at most nine photos can be ticked.
 */
public class PhotoGridAdapter extends BindingRecyclerViewAdapter<RecentFileItem> {

    /**
     * Read only during binding, so a change shows after the rows are bound again.
     */
    private boolean selectHidden;

    /**
     * Two separate listener slots; on each accepted change listener is told first, then
     * onSelectionChangedListener.
     */
    private OnSelectionChangedListener listener;

    private OnSelectionChangedListener onSelectionChangedListener;

    public PhotoGridAdapter(ItemDataBinder<RecentFileItem> itemDataBinder) {
        super(itemDataBinder);
    }

    @Override
    public void onBindViewHolder(BindingRecyclerViewAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        CheckBox selectCB = holder.itemView.findViewById(R.id.photoGridItemSelectCB);
        if (selectCB == null) {
            return;
        }
        // With the box hidden, no click handler is set, so these cells cannot change the
        // selection.
        if (selectHidden) {
            selectCB.setVisibility(View.GONE);
            return;
        }
        RecentFileItem item = getItem(position);
        selectCB.setVisibility(View.VISIBLE);
        // A recycled cell shows the tick of the photo it shows now.
        selectCB.setChecked(AlbumUtils.containsBucket(item.getFileBucket()));
        selectCB.setOnClickListener(v -> toggleSelected(selectCB, item));
    }

    private void toggleSelected(CheckBox selectCB, RecentFileItem item) {
        // Removal goes by the index AlbumUtils finds for the bucket, not by list equality.
        if (AlbumUtils.containsBucket(item.getFileBucket())) {
            PhotoAlbumActivity.getSelectedFileBuckets().remove(
                    AlbumUtils.indexOfBucket(PhotoAlbumActivity.getSelectedFileBuckets(), item.getFileBucket()));
        } else {
            // The box has already flipped itself on this click, so a refused tick is undone.
            if (PhotoAlbumActivity.getSelectedFileBuckets().size() == 9) {
                CustomToast.makeText(context, context.getString(R.string.photo_album_selected_limit_hint), Toast.LENGTH_SHORT).show();
                selectCB.setChecked(false);
                return;
            }
            PhotoAlbumActivity.getSelectedFileBuckets().add(item.getFileBucket());
        }
        // Listeners hear only of changes that were applied; a refused tick returns before reaching
        // here.
        if (listener != null) {
            listener.onSelectionChanged(item);
        }
        if (onSelectionChangedListener != null) {
            onSelectionChangedListener.onSelectionChanged(item);
        }
    }

    /**
     * Hides the check boxes, for screens that pick a single photo.
     */
    public void setSelectHidden(boolean selectHidden) {
        this.selectHidden = selectHidden;
    }

    public void setListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener onSelectionChangedListener) {
        this.onSelectionChangedListener = onSelectionChangedListener;
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(RecentFileItem item);
    }
}
