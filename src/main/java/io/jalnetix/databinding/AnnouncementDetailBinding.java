/*
 * Concrete announcement-detail binding that passes five labelled views and the root layout up to
 * AnnouncementBinding and keeps a dirty mask for the rebinding cycle. Construction maps the view
 * tree, clears the root's tag and calls invalidateAll, which sets bit 0x2 and requests a rebind.
 * executeBindings then takes and clears the mask without writing to any view. setVariable routes
 * id 29 to setAnnouncement, which only stores the model.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.sdk.dao.announcement.model.Announcement;

public class AnnouncementDetailBinding extends AnnouncementBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each entry maps a view id to its slot in the bindings array. Slot 0 is the root, so the
        // array needs the six slots the constructor passes to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.noticeLabel, 1);
        sViewsWithIds.put(R.id.announcementReleaseTimeTV, 2);
        sViewsWithIds.put(R.id.announcementReleaseUserTV, 3);
        sViewsWithIds.put(R.id.announcementContentTV, 4);
        sViewsWithIds.put(R.id.announcementGetItTV, 5);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true even before invalidateAll
     * narrows the mask to 0x2.
     */
    private long mDirtyFlags = -1L;

    public AnnouncementDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private AnnouncementDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (RelativeLayout) bindings[0]
                , (TextView) bindings[1]
        );
        this.rootLayout.setTag(null);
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
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (29 == variableId) {
            setAnnouncement((Announcement) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAnnouncement(Announcement announcement) {
        this.announcement = announcement;
    }
}
