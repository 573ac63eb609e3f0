/*
 * Binds an album row in a recent-file list: the RecentFileItem, set through setRecentFileItem or
 * setVariable id 5, is handed with the thumbnail and name views to AlbumUtils, which loads the
 * cover and writes the name and count. Bit 0x1 marks a new item and 0x2 a full refresh.
 * executeBindings takes and clears both bits under the lock before drawing. The trailing icon is
 * found by ID and is not bound.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.chat.helper.AlbumUtils;
import io.jalnetix.common.bean.RecentFileItem;

public class RecentFileAlbumBinding extends AbstractRecentFileBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the trailing icon is found by ID, as slot 3, while slots 1 and 2 are the thumbnail
        // and the name.
        sViewsWithIds.put(R.id.photoAlbumItemNextIv, 3);
    }

    // views
    private final RelativeLayout itemRoot;
    private long mDirtyFlags = -1L;

    public RecentFileAlbumBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RecentFileAlbumBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1], (TextView) bindings[2], (ImageView) bindings[3]);
        this.itemRoot = (RelativeLayout) bindings[0];
        this.itemRoot.setTag(null);
        this.nameText.setTag(null);
        this.thumbnail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Because this runs in the constructor, the first pass calls AlbumUtils with a null item
        // when none has been set.
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            setRecentFileItem((RecentFileItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setRecentFileItem(RecentFileItem RecentFileItem) {
        // The item is stored before its bit is set, so the pass that requestRebind triggers sees
        // it.
        this.recentFileItem = RecentFileItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecentFileItem recentFileItem = this.recentFileItem;

        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The cover load and the name text both take the root's context and the same, possibly
            // null, item.
            AlbumUtils.loadAlbumCover(this.thumbnail, recentFileItem, this.getRoot().getContext());
            AlbumUtils.bindAlbumNameAndCount(this.nameText, recentFileItem, this.getRoot().getContext());
        }
    }

}
