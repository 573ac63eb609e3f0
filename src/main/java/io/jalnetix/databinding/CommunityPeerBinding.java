/*
 * Binds a peer row from two models: a UserExVM (id 51, bit 0x1) and a CommunityVM (id 32, bit
 * 0x2), with bit 0x4 meaning a full refresh. executeBindings copies and clears the bits under the
 * lock. It then recomputes only what the set bits touch: the name text's letter from the user, the
 * marking text and its visibility from the community, and the name text's background only on a
 * full refresh. Each setter stores its model, sets its own bit and requests a rebind.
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

public class CommunityPeerBinding extends AbstractCommunityPeerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the avatar is found by ID, into slot 3, while slots 1 and 2 are the name and
        // marking texts cast in the constructor.
        sViewsWithIds.put(R.id.personalCircleImageView, 3);
    }

    // views
    private final RelativeLayout itemRoot;
    private final TextView markingText;
    private long mDirtyFlags = -1L;

    public CommunityPeerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CommunityPeerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
            // Bit 0x4 is set alone here and passes both the 0x5 and 0x6 tests, so a full refresh
            // redraws the letter, the marking and the background.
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

            // This runs for a new user (0x1) or a full refresh (0x4), and the user may be null and
            // is passed as is.
            userExVMMineAvatarCenterLetterJavaLangObjectNull = io.jalnetix.common.util.AvatarUtils.getMineAvatarCenterLetter(userExVM);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Example: after setCommunityVM alone the flags are 0x2, and 0x2 & 0x6 is nonzero, so
            // the marking is recomputed, while 0x2 & 0x5 is zero and the name text is left alone.
            markingTextSetPeerMarkingViewGetContextCommunityVM = AvatarUtils.setPeerMarking(getRoot().getContext(), communityVM);

            // Only a null marking counts as empty, so an empty string still leaves the view
            // visible.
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
            // GONE rather than INVISIBLE means the hidden marking takes no space in the row.
            this.markingText.setVisibility(markingTextSetPeerMarkingViewGetContextCommunityVMMarkingTextIsEmpty1 ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // This is set only on a full refresh because it depends on the context alone, not on
            // either model.
            ViewBindingAdapter.setBackground(this.nameText, AvatarUtils.setMineAvatarBackGroudColor(getRoot().getContext()));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Despite its name, nameText receives the avatar center letter computed from userExVM.
            TextViewBindingAdapter.setText(this.nameText, userExVMMineAvatarCenterLetterJavaLangObjectNull);
        }
    }

}
