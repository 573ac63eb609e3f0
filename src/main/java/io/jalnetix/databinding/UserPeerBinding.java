/*
 * Renders a user peer row from a UserExVM (id 51, bit 0x1) and a CommunityVM (id 32, bit 0x2),
 * with 0x4 marking a full refresh set by invalidateAll. executeBindings takes and clears the bits
 * under the lock. It then uses 0x5 to recompute the avatar letter for nameText, 0x6 to recompute
 * the marking text and whether it is shown, and 0x4 alone to apply the name text's background
 * color. The two setters are independent, so one model can change without touching the views tied
 * to the other.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import io.jalnetix.R;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

public class UserPeerBinding extends AbstractUserPeerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 3 is the avatar found by ID, while slots 1 and 2 are the name and marking texts.
        sViewsWithIds.put(R.id.personalCircleImageView, 3);
    }

    // views
    private final RelativeLayout itemRoot;
    private final TextView markingText;
    /**
     * All bits are set until the constructor's invalidateAll leaves only 0x4.
     */
    private long mDirtyFlags = -1L;

    public UserPeerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private UserPeerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CircleImageView) bindings[3], (TextView) bindings[1]);
        this.itemRoot = (RelativeLayout) bindings[0];
        this.itemRoot.setTag(null);
        this.markingText = (TextView) bindings[2];
        this.markingText.setTag(null);
        this.nameText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Example: this value ANDed with 0x5 and with 0x6 gives 0x4 both times, so a full
            // refresh redraws the letter and the marking, and the 0x4 test adds the background.
            mDirtyFlags = 0x4L;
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
        if (51 == variableId) {
            setUserExVM((UserExVM) variable);
        } else if (32 == variableId) {
            setCommunityVM((CommunityVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setUserExVM(UserExVM UserExVM) {
        this.userExVM = UserExVM;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public void setCommunityVM(CommunityVM CommunityVM) {
        this.communityVM = CommunityVM;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserExVM userExVM = this.userExVM;
        java.lang.String userExVMMineAvatarCenterLetterJavaLangObjectNull = null;
        boolean markingTextSetPeerMarkingViewGetContextCommunityVMMarkingTextIsEmpty1 = false;
        CommunityVM communityVM = this.communityVM;
        java.lang.String markingTextSetPeerMarkingViewGetContextCommunityVM = null;

        if ((dirtyFlags & 0x5L) != 0) {

            // Example: setUserExVM(u) gives flags 0x1, and 0x1 & 0x5 is 1, so the letter is
            // recomputed, while 0x1 & 0x6 is 0 and the marking keeps its old text.
            userExVMMineAvatarCenterLetterJavaLangObjectNull = io.jalnetix.common.util.AvatarUtils.getMineAvatarCenterLetter(userExVM);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // This is computed from the root's context, and the community model may be null and is
            // passed as given.
            markingTextSetPeerMarkingViewGetContextCommunityVM = AvatarUtils.setPeerMarking(getRoot().getContext(), communityVM);

            // Null is the only value that hides the marking, so any string, even an empty one,
            // shows it.
            markingTextSetPeerMarkingViewGetContextCommunityVMMarkingTextIsEmpty1 = (markingTextSetPeerMarkingViewGetContextCommunityVM == null) ? true : false;
            if ((dirtyFlags & 0x6L) != 0) {
                if (markingTextSetPeerMarkingViewGetContextCommunityVMMarkingTextIsEmpty1) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.markingText, markingTextSetPeerMarkingViewGetContextCommunityVM);
            // GONE drops the marking from the layout so it leaves no gap.
            this.markingText.setVisibility(markingTextSetPeerMarkingViewGetContextCommunityVMMarkingTextIsEmpty1 ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The background depends only on the context, so it is reapplied only on a full
            // refresh, not on each model change.
            ViewBindingAdapter.setBackground(this.nameText, AvatarUtils.setMineAvatarBackGroudColor(getRoot().getContext()));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Despite its name, nameText shows the avatar center letter from the user model.
            TextViewBindingAdapter.setText(this.nameText, userExVMMineAvatarCenterLetterJavaLangObjectNull);
        }
    }

}
