package io.jalnetix.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import io.jalnetix.R;
import io.jalnetix.chat.helper.DialogItemHelper;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.sdk.dao.dialog.model.Dialog;

/**
 * Dirty bits: 0x1 dialog, 0x2 full rebind. Every view binding here runs on either bit.
 */
public class DialogGroupItemBinding extends DialogItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 7 to 12 are found by id and keep their tags. Slots 1 to 6 are tagged views whose
        // tags the constructor clears.
        sViewsWithIds.put(R.id.groupTitleRL, 7);
        sViewsWithIds.put(R.id.groupTitleTV, 8);
        sViewsWithIds.put(R.id.groupOneKeyReadIV, 9);
        sViewsWithIds.put(R.id.slideParentView, 10);
        sViewsWithIds.put(R.id.chatItemContentRL, 11);
        sViewsWithIds.put(R.id.chatAvatarView, 12);
    }

    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1L;

    public DialogGroupItemBinding(DataBindingComponent bindingComponent, View root) {
        // Thirteen slots, indices 0 to 12, with the root at 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private DialogGroupItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must match DialogItemBinding's parameters. For example, slot 5 becomes
        // badgeTextView and slot 12 becomes avatarView.
        super(bindingComponent, root, 0
                , (TextView) bindings[5]
                , (AvatarView) bindings[12]
                , (RelativeLayout) bindings[11]
                , (TextView) bindings[9]
                , (RelativeLayout) bindings[7]
                , (TextView) bindings[8]
                , (TextView) bindings[4]
                , (TextView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (RelativeLayout) bindings[10]
                , (TextView) bindings[6]
        );
        this.badgeTextView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.timeTextView.setTag(null);
        this.titleTextView.setTag(null);
        this.summaryTextView.setTag(null);
        this.unreadTextView.setTag(null);
        this.stickTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isStickBoolean = false;
        Drawable stateIconDrawable = null;
        int stickTextViewVISIBLEUnreadTextViewVISIBLE = 0;
        int badgeTextViewVISIBLEBadgeTextViewGONE = 0;
        Drawable unreadTextViewDrawable = null;
        String dateString = null;
        Dialog dialog = this.dialog;
        int unreadCount = 0;
        boolean is9 = false;
        int unreadTextViewDrawableUnreadTextViewDrawable1 = 0;
        if ((dirtyFlags & 0x3L) != 0) {
            dateString = DatetimeUtils.formatShowDialogTimeWithWeek(dialog);
            stateIconDrawable = DialogItemHelper.getStateIcon(dialog);
            // A null dialog leaves unreadCount at 0 and isStickBoolean false. The stick label is
            // then shown and the badge hidden.
            if (dialog != null) {
                unreadCount = dialog.getUnreadCount();
                isStickBoolean = dialog.isStick();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (isStickBoolean) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
            }
            // More than nine unread picks msg_num_shape_2. For example, a count of 10 uses
            // msg_num_shape_2 and 9 uses msg_num_shape.
            is9 = unreadCount > 9;
            // The stick label is hidden for sticky dialogs, the badge is shown only for them
            stickTextViewVISIBLEUnreadTextViewVISIBLE = isStickBoolean ? 8 : 0;
            badgeTextViewVISIBLEBadgeTextViewGONE = isStickBoolean ? 0 : 8;
            if ((dirtyFlags & 0x3L) != 0) {
                if (is9) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if (is9) {
                unreadTextViewDrawableUnreadTextViewDrawable1 = R.drawable.msg_num_shape_2;
            } else {
                unreadTextViewDrawableUnreadTextViewDrawable1 = R.drawable.msg_num_shape;
            }
            unreadTextViewDrawable = getDrawableFromResource(this.unreadTextView, unreadTextViewDrawableUnreadTextViewDrawable1);
        }
        // Values are applied only after all are computed, on the same 0x3 mask that computed them.
        if ((dirtyFlags & 0x3L) != 0) {
            this.badgeTextView.setVisibility(badgeTextViewVISIBLEBadgeTextViewGONE);
            TextViewBindingAdapter.setDrawableLeft(this.timeTextView, stateIconDrawable);

            DialogItemHelper.setDialogPreviewText(this.timeTextView, dialog);
            TextViewBindingAdapter.setText(this.titleTextView, dateString);
            DialogItemHelper.bindDialogTitle(this.summaryTextView, dialog, getRoot().getContext());
            ViewBindingAdapter.setBackground(this.unreadTextView, unreadTextViewDrawable);
            this.stickTextView.setVisibility(stickTextViewVISIBLEUnreadTextViewVISIBLE);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (34 == variableId) {
            setDialog((Dialog) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * 34 is notified here and also accepted by setVariable, so both paths set the same dialog.
     */
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
}
