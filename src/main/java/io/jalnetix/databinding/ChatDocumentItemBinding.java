/*
 * Binds a chat document item layout. The constructor maps the layout's seven views into the base
 * fields, tags the root and schedules a first pass. setVariable routes each variable id to a
 * setter that stores the value in a ChatDocumentItemBase field. The setters set no dirty bit and
 * request no rebind, and executeBindings only consumes the pending flags, so this class writes no
 * view content itself.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.chat.helper.ChatClickEventListener;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.feedback.model.FeedBack;
import io.jalnetix.sdk.dao.message.model.Message;

public class ChatDocumentItemBinding extends ChatDocumentItemBase {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps six layout ids to slots 1 to 6 of the seven-slot bindings array. The private
     * constructor's casts depend on these indices; for example, slot 6 must hold the ProgressBar.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.chatDocumentItemTypeIconIv, 1);
        viewIds.put(R.id.chatDocumentItemFileStatusTv, 2);
        viewIds.put(R.id.chatDocumentItemFileStatusIv, 3);
        viewIds.put(R.id.chatDocumentItemFileNameTv, 4);
        viewIds.put(R.id.chatDocumentItemFileSizeTv, 5);
        viewIds.put(R.id.chatDocumentItemFileStatusRpb, 6);
    }

    /**
     * -1 marks everything pending until invalidateAll in the constructor replaces it with 0x1000;
     * reads and writes hold the lock on this.
     */
    private long mDirtyFlags = -1;

    public ChatDocumentItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewIds));
    }

    private ChatDocumentItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (ImageView) bindings[3]
                , (ProgressBar) bindings[6]
                , (TextView) bindings[2]
                , (ImageView) bindings[1]
                , (RelativeLayout) bindings[0]
        );

        // Clears slot 0's binding tag before setRootTag marks the root as belonging to this
        // binding.
        rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x1000 and requesting a rebind keeps hasPendingBindings true until
            // executeBindings runs and zeroes the flags.
            mDirtyFlags = 0x1000L;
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
        // Returns false for any id not listed, so callers can tell the variable is not part of
        // this layout. A value of the wrong type throws ClassCastException at its cast.
        boolean variableSet = true;
        if (55 == variableId) {
            setTimestamp((Long) variable);
        } else if (47 == variableId) {
            setCurrentMessage((Message) variable);
        } else if (9 == variableId) {
            setFileName((String) variable);
        } else if (35 == variableId) {
            setShowAvatar((Boolean) variable);
        } else if (38 == variableId) {
            setPreviousMessage((Message) variable);
        } else if (4 == variableId) {
            setPresenter((ChatClickEventListener) variable);
        } else if (16 == variableId) {
            setPeer((Peer) variable);
        } else if (45 == variableId) {
            setSourceMessage((Message) variable);
        } else if (3 == variableId) {
            setCaption((String) variable);
        } else if (46 == variableId) {
            setFeedback((FeedBack) variable);
        } else if (12 == variableId) {
            setCommunity((CommunityVM) variable);
        } else if (41 == variableId) {
            setShowReadStatus((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Like every setter below, it only stores the field; it neither marks a dirty bit nor requests
     * a rebind.
     */
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCurrentMessage(Message currentMessage) {
        this.currentMessage = currentMessage;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setShowAvatar(Boolean showAvatar) {
        this.showAvatar = showAvatar;
    }

    public void setPreviousMessage(Message previousMessage) {
        this.previousMessage = previousMessage;
    }

    public void setPresenter(ChatClickEventListener presenter) {
        this.presenter = presenter;
    }

    public void setPeer(Peer peer) {
        this.peer = peer;
    }

    public void setSourceMessage(Message sourceMessage) {
        this.sourceMessage = sourceMessage;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setFeedback(FeedBack feedback) {
        this.feedback = feedback;
    }

    public void setCommunity(CommunityVM community) {
        this.community = community;
    }

    public void setShowReadStatus(Boolean showReadStatus) {
        this.showReadStatus = showReadStatus;
    }

    @Override
    protected void executeBindings() {
        // Takes and zeroes the flags under the lock, which is what turns hasPendingBindings false;
        // no view is written in this pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
