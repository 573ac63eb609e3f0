/*
 * Binds a community picker row that draws only the community name, read from the CommunityVM set
 * through setCommunityVM or setVariable id 6. The setter marks bit 0x1 and invalidateAll sets 0x2.
 * executeBindings snapshots and clears these bits under the lock, then writes the name to nameText
 * when either is set. The check box, inner layout, avatar and underline are handed to the base
 * class but are not bound here.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import io.jalnetix.R;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;

public class CommunityChooseItemBinding extends AbstractCommunityMemberBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 5 of the mapped array come from these IDs, and the constructor casts each
        // slot to the view type it expects.
        sViewsWithIds.put(R.id.chooseItemCL, 2);
        sViewsWithIds.put(R.id.checkBox, 3);
        sViewsWithIds.put(R.id.communityItemAvatar, 4);
        sViewsWithIds.put(R.id.underlineView, 5);
    }

    // views
    private final FrameLayout itemRoot;
    /**
     * All bits are set until the constructor's invalidateAll leaves only 0x2.
     */
    private long mDirtyFlags = -1L;

    public CommunityChooseItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private CommunityChooseItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CheckBox) bindings[3], (ConstraintLayout) bindings[2], (AvatarView) bindings[4]
                , (TextView) bindings[1], (View) bindings[5]);
        this.nameText.setTag(null);
        this.itemRoot = (FrameLayout) bindings[0];
        this.itemRoot.setTag(null);
        setRootTag(root);
        // Because this leaves the flags at 0x2, the first rebind writes the name even if no model
        // is ever set.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (6 == variableId) {
            setCommunityVM((CommunityVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCommunityVM(CommunityVM CommunityVM) {
        // The model is stored before its bit is set, so the pass that requestRebind triggers reads
        // the new value.
        this.communityVM = CommunityVM;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String communityVMName = null;
        CommunityVM communityVM = this.communityVM;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null model leaves the name null, so nameText gets null text instead of keeping an
            // earlier name.
            if (communityVM != null) {
                // read CommunityVM.name
                communityVMName = communityVM.getName();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: setCommunityVM(vm) sets 0x1, and 0x1 & 0x3 is nonzero, so getName() is read
            // above and written here.
            TextViewBindingAdapter.setText(this.nameText, communityVMName);
        }
    }

}
