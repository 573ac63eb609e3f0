/*
 * Binds a user row with an avatar and an underline, drawing only its text line from
 * ChatUtils.getDisplayNameWithDept applied to the UserExVM set through setUserExVM or setVariable
 * id 43. A setter marks bit 0x1 and invalidateAll marks 0x2. executeBindings takes and clears both
 * bits under the lock before writing the text. The avatar and underline views come from the ID
 * lookup and are only exposed.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import io.jalnetix.R;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

public class UserAvatarUnderlineBinding extends AbstractUserAvatarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.messageReceiveDetailUserAV, 2);
        // These IDs fill slots 2 and 3, while slot 1, the text, and slot 0, the root, are cast in
        // the constructor.
        sViewsWithIds.put(R.id.underLineView, 3);
    }

    // views
    private final RelativeLayout itemRoot;
    /**
     * The slot 1 text view is kept here because the base class holds only the avatar and the
     * underline.
     */
    private final TextView nameText;
    private long mDirtyFlags = -1L;

    public UserAvatarUnderlineBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private UserAvatarUnderlineBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AvatarView) bindings[2], (View) bindings[3]);
        this.itemRoot = (RelativeLayout) bindings[0];
        this.itemRoot.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This overwrites the bits, but 0x2 alone still satisfies both 0x3 tests.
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
        if (43 == variableId) {
            setUserExVM((UserExVM) variable);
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
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userExVMDisplayNameWithDeptJavaLangObjectNull = null;
        UserExVM userExVM = this.userExVM;

        if ((dirtyFlags & 0x3L) != 0) {

            // The user may be null, for example on the first pass after construction, and the
            // helper receives it unchecked.
            userExVMDisplayNameWithDeptJavaLangObjectNull = ChatUtils.getDisplayNameWithDept(userExVM);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: setUserExVM(u) leaves the flags at 0x1, and 0x1 & 0x3 is nonzero, so the
            // text is recomputed and written here.
            TextViewBindingAdapter.setText(this.nameText, userExVMDisplayNameWithDeptJavaLangObjectNull);
        }
    }

}
