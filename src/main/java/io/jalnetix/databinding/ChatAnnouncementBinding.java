/*
 * Binds an Announcement to the chat announcement layout, whose content area includes a nested
 * AnnouncementBinding. Construction maps the view tree into an eleven-slot array, hands the views
 * to the base class, registers the nested binding and marks everything dirty. After that,
 * setAnnouncement records a dirty bit and schedules a rebind, and executeBindings forwards the
 * announcement to the nested binding and runs it. The setter and executeBindings share the dirty
 * bits under the object's lock.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.sdk.dao.announcement.model.Announcement;

public class ChatAnnouncementBinding extends ChatAnnouncementBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot count 11 covers indices 0 to 10. The include inside view 1 is registered at slot 4
        // with layout chat_announcement_layout, so mapBindings puts its binding object there
        // rather than a View.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1
            , new String[] {"chat_announcement_layout"}
            , new int[] {4}
            , new int[] {R.layout.chat_announcement_layout});
        // Views with ids but no binding expressions get fixed slots 2, 3 and 5 to 10, which the
        // private constructor then reads by index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.inputbar_layout, 3);
        sViewsWithIds.put(R.id.arv_private_chat, 5);
        sViewsWithIds.put(R.id.chat_aite_layout, 6);
        sViewsWithIds.put(R.id.chatAtTextTV, 7);
        sViewsWithIds.put(R.id.chatUnReadTimesLayout, 8);
        sViewsWithIds.put(R.id.chatTimesTV, 9);
        sViewsWithIds.put(R.id.contentAndInputDividerView, 10);
    }

    // views
    private final AnnouncementBinding chatAnnouncementLayoutBinding;

    public ChatAnnouncementBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ChatAnnouncementBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (io.jalnetix.chat.view.ChatContentView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.view.View) bindings[2]
            );
        this.contentView.setTag(null);
        this.chatAnnouncementLayoutBinding = (AnnouncementBinding) bindings[4];
        setContainedBinding(this.chatAnnouncementLayoutBinding);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 forces a full rebind even if no variable was set. The nested binding is
                // invalidated too, so it redraws in the same pass.
                mDirtyFlags = 0x2L;
        }
        chatAnnouncementLayoutBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending for this binding as well.
        if (chatAnnouncementLayoutBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // 29 is the id of the announcement variable. Any other id returns false, so the caller
            // knows this layout does not use it.
            if (29 == variableId) {
                setAnnouncement((Announcement) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setAnnouncement(Announcement Announcement) {
        super.mAnnouncement = Announcement;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field Announcement
        Announcement announcement = mAnnouncement;
        // Mask 0x3 covers both the announcement bit and the invalidate bit. After setAnnouncement
        // the flags are 0x1, after invalidateAll they are 0x2, and either way the value is
        // forwarded, possibly null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.chatAnnouncementLayoutBinding.setAnnouncement(announcement);
        }
        // Runs the nested binding's pending work immediately, after it has received the
        // announcement.
        executeBindingsOn(this.chatAnnouncementLayoutBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Announcement
        flag 1 (0x2L): null
    flag mapping end*/
}
