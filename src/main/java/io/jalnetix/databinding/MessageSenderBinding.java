/*
 * Builds a sender line's text from a message, its content string and the peer via
 * ServiceMessageFormatter, and shows it in nameText. Each of the three setters that feed the text
 * sets its own dirty bit and schedules a rebind. executeBindings recomputes the text whenever any
 * of those bits or the invalidate bit is set. The layout has two views, both tagged, so no id
 * table is needed.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import io.jalnetix.chat.helper.ServiceMessageFormatter;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

public class MessageSenderBinding extends MessageSenderBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout senderLayout;

    public MessageSenderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private MessageSenderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.nameText.setTag(null);
        // The root LinearLayout sits at slot 0 and is kept here rather than in the base class.
        this.senderLayout = (android.widget.LinearLayout) bindings[0];
        this.senderLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the invalidate bit, bit 4, above the four variable bits.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Ids 51, 16, 9 and 45 map to userEx, peer, content and message. A value of the wrong
            // type throws ClassCastException on the cast.
            if (51 == variableId) {
                setUserEx((UserExVM) variable);
            }
            else if (16 == variableId) {
                setPeer((Peer) variable);
            }
            else if (9 == variableId) {
                setContent((String) variable);
            }
            else if (45 == variableId) {
                setMessage((Message) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    // userEx is not used by any binding expression, so it triggers no rebind
    public void setUserEx(UserExVM UserEx) {
        super.mUserEx = UserEx;
    }
    public void setPeer(Peer Peer) {
        super.mPeer = Peer;
        synchronized(this) {
                mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setContent(String Content) {
        super.mContent = Content;
        synchronized(this) {
                mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    public void setMessage(Message Message) {
        super.mMessage = Message;
        synchronized(this) {
                mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field peer
        Peer peer = mPeer;
        // field content
        String content = mContent;
        // field message
        Message message = mMessage;

        // Mask 0x1e is 0x2 | 0x4 | 0x8 | 0x10, so a change to peer, content or message, or an
        // invalidate, rebuilds the text. Bit 0x1 for userEx is outside the mask; for example,
        // flags of 0x1 alone skip the update.
        if ((dirtyFlags & 0x1eL) != 0) {
            // All three inputs are passed even if only one changed, and any of them may be null.
            TextViewBindingAdapter.setText(this.nameText, ServiceMessageFormatter.buildServiceMessageText(message, content, getRoot().getContext(), peer));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userEx
        flag 1 (0x2L): peer
        flag 2 (0x4L): content
        flag 3 (0x8L): message
        flag 4 (0x10L): null
    flag mapping end*/
}
