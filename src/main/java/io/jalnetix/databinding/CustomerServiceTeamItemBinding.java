/*
 * Binds a CommunityVM to a team row. setCommunityVM stores the model, sets dirty bit 0x1 and
 * requests a rebind. executeBindings then reads the name and pushes the avatar and the name into
 * the views. Bit 0x2 is the full-refresh bit from invalidateAll, which the constructor calls so
 * the first pass binds. The row icon is found by id and is never bound.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;

public class CustomerServiceTeamItemBinding extends AbstractTeamItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Only the icon needs an id lookup, at slot 3. The root (slot 0), the avatar (slot 1) and
        // the name (slot 2) are located through binding tags.
        viewIdMap.put(R.id.customerServiceProductsTeamItemIv, 3);
    }

    private long dirtyFlags = -1L;
    private final RelativeLayout rootLayout;
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        io.jalnetix.sdk.dao.community.viewmodel.CommunityVM communityVM = this.communityVM;
        java.lang.String communityVMName = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null communityVM leaves the name null, so the team name text is cleared.
                // setCommunityAvatar still receives the null model and decides what to show.
                if (communityVM != null) {
                    // read communityVM.name
                    communityVMName = communityVM.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            io.jalnetix.feedback.view.FeedBackViewUtils.setCommunityAvatar(this.avatarView, communityVM, getRoot().getContext());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.teamName, communityVMName);
        }
    }

    public CustomerServiceTeamItemBinding(@Nullable DataBindingComponent b, @NonNull View root) {
        this(b, root, mapBindings(b, root, 4, includes, viewIdMap));
    }
    private CustomerServiceTeamItemBinding(DataBindingComponent b, android.view.View root, Object[] bindings) {
        super(b, root, 0
            , (AvatarView) bindings[1]
            , (ImageView) bindings[3]
            , (TextView) bindings[2]
            );
        this.avatarView.setTag(null);
        this.teamName.setTag(null);
        // The root RelativeLayout is kept in a private field, because the superclass has no field
        // for it.
        this.rootLayout = (RelativeLayout) bindings[0];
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Only variable id 14 is accepted; other ids return false, and a value of another type
            // for id 14 fails with ClassCastException.
            if (14 == variableId) {
                setCommunityVM((io.jalnetix.sdk.dao.community.viewmodel.CommunityVM) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setCommunityVM(@Nullable CommunityVM communityVM) {
        this.communityVM = communityVM;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

}
