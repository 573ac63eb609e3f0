/*
 * Binds a member row to two independent variables, a user model and a community model, each with
 * its own dirty bit: 0x1 for userExVM, 0x2 for communityVM, and 0x4 for the full refresh set by
 * invalidateAll. executeBindings tests each group of views against a mask of its variable's bit
 * plus the refresh bit, so changing one model redraws only its own views. CommunityViewUtils
 * writes into the avatar and the two text views; the other mapped views are not bound here.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.common.custom.AvatarView;

public class MemberItemBinding extends AbstractMemberItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Slots 4 to 10 are found by id. Slots 0 to 3 (the root, the avatar, the user name and the
        // community name) come from binding tags, and the constructor's casts rely on these
        // positions.
        viewIdMap.put(R.id.memberContentRL, 4);
        viewIdMap.put(R.id.memberCheckBox, 5);
        viewIdMap.put(R.id.memberDetailLL, 6);
        viewIdMap.put(R.id.memberDesRV, 7);
        viewIdMap.put(R.id.memberDesTV, 8);
        viewIdMap.put(R.id.underlineView, 9);
        viewIdMap.put(R.id.memberRemoveTV, 10);
    }

    private long dirtyFlags = -1L;
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        io.jalnetix.sdk.dao.user.viewmodel.UserExVM userExVM = this.userExVM;
        io.jalnetix.sdk.dao.community.viewmodel.CommunityVM communityVM = this.communityVM;

        // Mask 0x5 is the user bit plus the refresh bit. For example, after only setCommunityVM
        // the flags are 0x2, 0x2 & 0x5 is 0, and the avatar and user name are left untouched.
        if ((dirtyFlags & 0x5L) != 0) {
            io.jalnetix.contacts.helper.CommunityViewUtils.setUserAvatar(this.avatarView, userExVM, getRoot().getContext());
            io.jalnetix.contacts.helper.CommunityViewUtils.setUserName(this.userNameText, userExVM);
        }
        // Mask 0x6 is the community bit plus the refresh bit. After invalidateAll the flags are
        // 0x4, so both this block and the previous one run.
        if ((dirtyFlags & 0x6L) != 0) {
            io.jalnetix.contacts.helper.CommunityViewUtils.setCommunityName(this.communityNameText, communityVM);
        }
    }

    public MemberItemBinding(@Nullable DataBindingComponent b, @NonNull View root) {
        // The count is 11 because the highest index in viewIdMap is 10.
        this(b, root, mapBindings(b, root, 11, includes, viewIdMap));
    }
    private MemberItemBinding(DataBindingComponent b, android.view.View root, Object[] bindings) {
        super(b, root, 0
            , (AvatarView) bindings[1]
            , (CheckBox) bindings[5]
            , (RelativeLayout) bindings[4]
            , (RelativeLayout) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[3]
            , (RelativeLayout) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[10]
            , (RelativeLayout) bindings[0]
            , (View) bindings[9]
            );
        this.avatarView.setTag(null);
        this.communityNameText.setTag(null);
        this.userNameText.setTag(null);
        // The root gets the string tag "slide_flag" instead of null, so after construction its
        // getTag() returns that string.
        this.rootLayout.setTag("slide_flag");
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Ids 31 and 42 select the user and community setters; any other id returns false.
            if (31 == variableId) {
                setUserExVM((io.jalnetix.sdk.dao.user.viewmodel.UserExVM) variable);
            }
            else if (42 == variableId) {
                setCommunityVM((io.jalnetix.sdk.dao.community.viewmodel.CommunityVM) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setUserExVM(@Nullable io.jalnetix.sdk.dao.user.viewmodel.UserExVM userExVM) {
        this.userExVM = userExVM;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    public void setCommunityVM(@Nullable io.jalnetix.sdk.dao.community.viewmodel.CommunityVM communityVM) {
        this.communityVM = communityVM;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

}
