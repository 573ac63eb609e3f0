/*
 * Binds an at-message action row: a SuperAtMessage set directly or through setVariable is stored,
 * marked dirty and, on the next rebind, handed with the message text view to UrgentMessageHelper.
 * Dirty state is one long guarded by the instance lock, where 0x1 means a new message and 0x2 a
 * full refresh, and executeBindings takes and clears it before drawing. The now and later buttons
 * are only exposed and are never bound here.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.chat.helper.UrgentMessageHelper;
import io.jalnetix.sdk.dao.message.model.SuperAtMessage;

public class AtMessageActionBinding extends AbstractAtMessageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These are slots in the mapped bindings array, and the constructor relies on slot 2 being
        // the now button and slot 3 the later button.
        sViewsWithIds.put(R.id.viewNowBtn, 2);
        sViewsWithIds.put(R.id.viewLaterBtn, 3);
    }

    // views
    private final LinearLayout actionRoot;
    /**
     * With -1L every bit is set, but the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public AtMessageActionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private AtMessageActionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1, 3 and 2 go to message, later and now, matching the base parameter order.
        super(bindingComponent, root, 0
                , (TextView) bindings[1], (TextView) bindings[3], (TextView) bindings[2]);

        this.actionRoot = (LinearLayout) bindings[0];
        this.actionRoot.setTag(null);
        this.messageText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so an earlier 0x1 is dropped, but 0x2 alone still
            // passes the 0x3 test in executeBindings.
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
        if (52 == variableId) {
            setSuperAtMessage((SuperAtMessage) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSuperAtMessage(SuperAtMessage SuperAtMessage) {
        this.superAtMessage = SuperAtMessage;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SuperAtMessage superAtMessage = this.superAtMessage;
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // This runs after a new message (0x1) or a full refresh (0x2), and the message may be
            // null if none was ever set.
            UrgentMessageHelper.showUrgentMessage(this.messageText, superAtMessage);
        }
    }

}
