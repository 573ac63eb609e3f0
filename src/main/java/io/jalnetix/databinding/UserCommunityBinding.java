/*
 * Binds a user view model and a community view model to a row through CommunityViewUtils helpers:
 * the user drives avatarView and userNameText, and the community drives communityNameText. Bits
 * 0x1 and 0x2 of dirtyFlags mark each model as changed and 0x4 marks a full rebind, so
 * executeBindings redraws only the views of the model that changed. The follow-member layout and
 * the underline sit at slots 4 and 5 via resource ids and are not written here.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.contacts.helper.CommunityViewUtils;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

public class UserCommunityBinding extends AbstractUserCommunityBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.followMemberDetailLL, 4);
        viewsWithIds.put(R.id.underlineView, 5);

    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public UserCommunityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots 1 to 3 are found by layout tags, and slots 4 and 5 by the ids in viewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    private UserCommunityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass's parameter order: avatar 1, community name 3, follow
        // layout 4, user name 2, underline 5.
        super(bindingComponent, root, 0
            , (io.jalnetix.common.custom.AvatarView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[5]
            );
        this.avatarView.setTag(null);
        this.communityNameText.setTag(null);
        this.userNameText.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in both the 0x5 and 0x6 masks, so the first bind fills all three views.
                dirtyFlags = 0x4L;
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
        // Id 8 selects the user model and id 53 the community model; other ids return false.
        if (8 == variableId) {
            setUserViewModel((UserExVM) variable);
        }
        else if (53 == variableId) {
            setCommunityViewModel((CommunityVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUserViewModel(@Nullable UserExVM UserViewModel) {
        this.userViewModel = UserViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public void setCommunityViewModel(@Nullable CommunityVM CommunityViewModel) {
        this.communityViewModel = CommunityViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Reset under the lock so that setters called during this pass mark the next one.
            this.dirtyFlags = 0;
        }
        UserExVM userViewModel = this.userViewModel;
        CommunityVM communityViewModel = this.communityViewModel;

        // Example: setCommunityViewModel alone leaves 0x2, and 0x2 & 0x5 is 0, so the avatar and
        // user name are kept and only the community name is rebound.
        if ((dirtyFlags & 0x5L) != 0) {

            // A null model is passed on to the helpers unchanged.
            CommunityViewUtils.setUserAvatar(this.avatarView, userViewModel, getRoot().getContext());
            CommunityViewUtils.setUserName(this.userNameText, userViewModel);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            CommunityViewUtils.setCommunityName(this.communityNameText, communityViewModel);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userViewModel
        flag 1 (0x2L): communityViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
