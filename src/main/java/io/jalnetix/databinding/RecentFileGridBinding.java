/*
 * Binds a square grid cell of recent files: the RecentFileItem set through setRecentFileItem or
 * setVariable id 23 is passed with the thumbnail to AlbumUtils.loadBucketThumb44. The check box is
 * mapped by ID and exposed through the base class, but its state is not bound here. Bits 0x1 (new
 * item) and 0x2 (full refresh) are snapshotted and cleared under the lock in executeBindings.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.chat.helper.AlbumUtils;
import io.jalnetix.common.bean.RecentFileItem;
import io.jalnetix.common.view.SquareRelativeLayout;

public class RecentFileGridBinding extends AbstractRecentFileSelectBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 2 is the check box, slot 1 the thumbnail and slot 0 the square root layout.
        sViewsWithIds.put(R.id.photoGridItemSelectCB, 2);
    }

    // views
    private final SquareRelativeLayout squareRoot;
    private long mDirtyFlags = -1L;

    public RecentFileGridBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The three slots are the root, the thumbnail and the check box.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RecentFileGridBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1], (CheckBox) bindings[2]);
        this.squareRoot = (SquareRelativeLayout) bindings[0];
        this.squareRoot.setTag(null);
        this.thumbnail.setTag(null);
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
        // This reads under the same lock the setters write under.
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
        if (23 == variableId) {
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
        notifyPropertyChanged(23);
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

            // Example: a fresh binding has flags 0x2, and 0x2 & 0x3 is nonzero, so the thumbnail
            // loads even with a null item.
            AlbumUtils.loadBucketThumb44(this.thumbnail, recentFileItem, this.getRoot().getContext());
        }
    }

}
