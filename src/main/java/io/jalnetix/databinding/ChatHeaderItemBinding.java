/*
 * Binds a chat header row. setUnreadCount and setMessage mark dirty bits 0x2 and 0x8 and request a
 * rebind, and executeBindings builds the header text from the message and unread count through
 * ServiceMessageFormatter.buildRevokeText. setTitle and setSubtitle only store their fields. The
 * constructor maps two views, slot 0 kept as footerLayout and slot 1 as headerText, then calls
 * invalidateAll so the first pass runs with bit 0x10.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import io.jalnetix.chat.helper.ServiceMessageFormatter;
import io.jalnetix.sdk.dao.message.model.Message;

public class ChatHeaderItemBinding extends ChatHeaderItemBase {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * With no id map, mapBindings fills the two slots without any id lookup.
     */
    private static final SparseIntArray viewIds = null;

    private long mDirtyFlags = -1;

    private final LinearLayout footerLayout;

    public ChatHeaderItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewIds));
    }

    private ChatHeaderItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
        );

        headerText.setTag(null);
        footerLayout = (LinearLayout) bindings[0];
        footerLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        boolean variableSet = true;
        // Unknown ids return false; a value of the wrong type fails at its cast.
        if (3 == variableId) {
            setTitle((String) variable);
        } else if (7 == variableId) {
            setUnreadCount((Integer) variable);
        } else if (9 == variableId) {
            setSubtitle((String) variable);
        } else if (45 == variableId) {
            setMessage((Message) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setMessage(Message message) {
        this.message = message;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Flags are taken and zeroed under the lock, so a setter running meanwhile schedules
        // another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String messageIcon = null;
        java.lang.Integer unreadCount = this.unreadCount;
        io.jalnetix.sdk.dao.message.model.Message message = this.message;

        // Mask 0x1a covers the message bit (0x8), the unread count bit (0x2) and the full-rebind
        // bit (0x10). Example: setUnreadCount(null) sets 0x2, safeUnbox turns null into 0, and the
        // text is rebuilt from the current message with a count of 0.
        if ((dirtyFlags & 0x1aL) != 0) {
            int unreadCountJavaLangInteger01 = ViewDataBinding.safeUnbox(unreadCount);
            messageIcon = ServiceMessageFormatter.buildRevokeText(message, getRoot().getContext(), unreadCountJavaLangInteger01);
        }

        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.headerText, messageIcon);
        }
    }
}
