/*
 * Binds a received red envelope row. The constructor maps slot 0 as receivedLayout and slot 1 as
 * the received TextView, tags the root and schedules a first pass. setVariable routes four
 * variable ids to setters that only store values in the base fields. executeBindings consumes the
 * pending flags without writing to either view.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

public class ChatRedEnvelopeItemBinding extends ChatRedEnvelopeItemBase {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Puts the received text view in slot 1 of the two-slot bindings array, which the private
     * constructor casts to TextView.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.chatRedEnvelopeReceivedTextView, 1);
    }

    private long mDirtyFlags = -1;

    private final LinearLayout receivedLayout;

    public ChatRedEnvelopeItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewIds));
    }

    private ChatRedEnvelopeItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
        );

        receivedLayout = (LinearLayout) bindings[0];
        receivedLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replacing the initial -1 with 0x10 keeps hasPendingBindings true until the first
            // executeBindings clears the flags.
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids other than the four handled ones return false; a value of the wrong type fails at
        // its cast.
        boolean variableSet = true;
        if (51 == variableId) {
            setUserInfo((UserExVM) variable);
        } else if (7 == variableId) {
            setTimeLimit((Integer) variable);
        } else if (9 == variableId) {
            setText((String) variable);
        } else if (45 == variableId) {
            setMessage((Message) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Like the other three setters, it only stores the value, with no dirty bit and no rebind.
     */
    public void setUserInfo(UserExVM userInfo) {
        this.userInfo = userInfo;
    }

    public void setTimeLimit(Integer timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
