/*
 * Data binding for a received red-envelope message row: the constructor maps the root LinearLayout
 * and one TextView out of the inflated view, hands the TextView to MessageUserBinding and marks
 * itself dirty. setVariable routes generated variable ids to setters that store values in
 * inherited fields, and executeBindings takes and clears the dirty flags under the object lock.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import io.jalnetix.R;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

public class RedEnvelopeReceivedBinding extends MessageUserBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Puts the text view's id in bindings slot 1, which the private constructor casts to
        // TextView; slot 0 holds the root layout, hence a size of 2 in mapBindings.
        sViewsWithIds.put(R.id.chatRedEnvelopeReceivedTextView, 1);
    }

    // views
    private final LinearLayout mboundView0;

    /**
     * Starts with every bit set, so hasPendingBindings() reports pending work from construction on.
     */
    private long mDirtyFlags = -1;

    public RedEnvelopeReceivedBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private RedEnvelopeReceivedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any earlier bits with the single flag 0x10; any nonzero value makes
            // hasPendingBindings report true until executeBindings clears it.
            mDirtyFlags = 0x10L;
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

    // variableId values are the generated ids of the binding variables
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // An id matching no branch returns false so the caller knows the variable was not taken; a
        // value of the wrong type throws ClassCastException from the cast.
        if (51 == variableId) {
            setUserVM((UserExVM) variable);
        } else if (7 == variableId) {
            setCount((Integer) variable);
        } else if (9 == variableId) {
            setContent((String) variable);
        } else if (45 == variableId) {
            setMessage((Message) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setUserVM(UserExVM userVM) {
        // The setters only store the value, count into badgeCount and content into text, so a new
        // value does not by itself schedule a rebind.
        this.userVM = userVM;
    }

    public void setCount(Integer count) {
        this.badgeCount = count;
    }

    public void setContent(String content) {
        this.text = content;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the same lock that invalidateAll() and hasPendingBindings() use, so no update slips
        // in between the read and the clear.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
