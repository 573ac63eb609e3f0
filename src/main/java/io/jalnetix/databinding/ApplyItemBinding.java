/*
 * Connects an application list item layout to the views declared in ApplyItemBaseBinding. The
 * public constructor walks the inflated hierarchy with mapBindings into an eight-slot array, and
 * the private constructor casts the slots into the base fields. No variable is bound, so the
 * dirty-flag cycle of invalidateAll, hasPendingBindings and executeBindings only raises and clears
 * one bit and never writes to a view.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.common.custom.AvatarView;

public class ApplyItemBinding extends ApplyItemBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps view ids to array slots for views found by id; slot 0, the root, is matched through its
     * own layout tag instead.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // For example, applyStateTV lands in slot 7, which the private constructor passes on as
        // stateTextView.
        viewsWithIds.put(R.id.applyAvatarView, 1);
        viewsWithIds.put(R.id.applyNameTV, 2);
        viewsWithIds.put(R.id.applyNewFlagIV, 3);
        viewsWithIds.put(R.id.applyWaitingTimeTV, 4);
        viewsWithIds.put(R.id.applyTypeTV, 5);
        viewsWithIds.put(R.id.applyTimeTV, 6);
        viewsWithIds.put(R.id.applyStateTV, 7);
    }

    /**
     * Starts with every bit set; the constructor overwrites it at once through invalidateAll.
     */
    private long dirtyFlags = -1;

    public ApplyItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    private ApplyItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers follow viewsWithIds, not the base parameter order: slot 7 is the state view
        // and slot 6 the time view, while slot 0 is the root cast to CardView.
        super(bindingComponent, root, 0
                , (AvatarView) bindings[1]
                , (TextView) bindings[2]
                , (ImageView) bindings[3]
                , (TextView) bindings[7]
                , (TextView) bindings[6]
                , (CardView) bindings[0]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
        );
        // Clears the tag the layout placed on the root before setRootTag records this binding on
        // it.
        this.rootCardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports every variable id as handled and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The 64-bit flag is read and cleared under the same lock that invalidateAll and
        // hasPendingBindings use, so no thread sees a half-written long; nothing else happens in
        // this pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
