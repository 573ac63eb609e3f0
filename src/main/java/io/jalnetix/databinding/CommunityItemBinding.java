/*
 * Binds a CommunityVM to a community row: the name goes into nameText, and the model itself goes
 * to CommunityViewUtils.setCommunityBadge for arrowImage. Six views are mapped; slots 1 and 2 come
 * from layout tags, while slots 3, 4 and 5 are found through the viewsWithIds id table.
 * setViewModel and invalidateAll set bits 0x1 and 0x2 of dirtyFlags, and executeBindings rebinds
 * both views whenever either bit is set.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import io.jalnetix.R;
import io.jalnetix.contacts.helper.CommunityViewUtils;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;

public class CommunityItemBinding extends CommunityItemBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        // Views listed here are found by resource id and stored at the given array slot.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.underlineView, 3);
        viewsWithIds.put(R.id.communityTypeOfMe, 4);
        viewsWithIds.put(R.id.contactsOrgAvatarTv, 5);

    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public CommunityItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    private CommunityItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed in the superclass's parameter order, not in index order, so
        // swapping two entries would give a view to the wrong field.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (io.jalnetix.common.custom.AvatarView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[3]
            );
        // Only the tag-mapped views are cleared; the id-mapped views at slots 3 to 5 are left
        // unchanged.
        this.nameText.setTag(null);
        this.arrowImage.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 11 is the only accepted variable; anything else returns false.
        if (11 == variableId) {
            setViewModel((CommunityVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable CommunityVM ViewModel) {
        // Stored in the superclass's mCommunityVM field, which executeBindings reads back.
        this.mCommunityVM = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Reset under the lock so that later setters are not lost.
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelName = null;
        CommunityVM viewModel = this.mCommunityVM;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null model, nameText gets null text, but setCommunityBadge still runs and
                // receives null.
                if (viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.nameText, viewModelName);

            CommunityViewUtils.setCommunityBadge(this.arrowImage, viewModel);

        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
