/*
 * Binds one recent-file grid cell by loading a thumbnail for its RecentFileItem into the image
 * view. setRecentFileItem sets bit 0x1 and requests a rebind, and invalidateAll sets 0x2.
 * executeBindings clears the mask and calls AlbumUtils whenever either bit was set, so both a new
 * item and a full refresh reload the picture. The selection checkbox is only exposed; nothing here
 * binds its state.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.chat.helper.AlbumUtils;
import io.jalnetix.common.bean.RecentFileItem;
import io.jalnetix.common.view.SquareRelativeLayout;

public class RecentFileGridItemBinding extends RecentFileBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The checkbox is found by id into slot 2, while the image (slot 1) and the
        // SquareRelativeLayout root (slot 0) come from mapBindings with three slots.
        sViewsWithIds.put(R.id.photoGridItemSelectCB, 2);
    }

    private final SquareRelativeLayout gridItemLayout;
    private long mDirtyFlags = -1L;

    public RecentFileGridItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RecentFileGridItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (CheckBox) bindings[2]
        );
        // The checkbox, found by id, is the only view whose tag is not cleared.
        this.photoImageView.setTag(null);
        this.gridItemLayout = (SquareRelativeLayout) bindings[0];
        this.gridItemLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        io.jalnetix.common.bean.RecentFileItem recentFileItem = this.recentFileItem;
        // 0x3 means a new item (0x1) or a full refresh (0x2). A null item is still passed to the
        // loader.
        if ((dirtyFlags & 0x3L) != 0) {
            AlbumUtils.loadBucketThumb64(this.photoImageView, recentFileItem, getRoot().getContext());
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 33 is the only variable this cell accepts; any other id returns false.
        if (33 == variableId) {
            setRecentFileItem((RecentFileItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setRecentFileItem(RecentFileItem RecentFileItem) {
        this.recentFileItem = RecentFileItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
}
